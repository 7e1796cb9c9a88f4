/*
 * Stand-in for ActiveAndroid's Select query, which no registry here serves:
 * new Select().from(X.class).where("col = ?", args).execute() reads the rows of X's table.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

public class Select {
    private Class<? extends Model> type;
    private String where;
    private String[] args;

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public <T extends Model> List<T> execute() {
        return ActiveAndroid.select(type, where, args);
    }
}
