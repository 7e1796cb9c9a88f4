#!/bin/bash
# Run by Maven in generate-sources, after maven-dependency-plugin has copied every AAR
# dependency to target/dependency/<scope>/. Puts each AAR's classes.jar on the class
# path (test-scope AARs into target/test-classes, all others into target/classes), runs
# aapt over src/main/res plus each library's res/ to make R.java (the app's and every
# library's own) and target/resources.ap_, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target S=() P=()
for f in "$T"/dependency/*/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  if [[ $f == "$T"/dependency/test/* ]]; then
    unzip -qo "$d/classes.jar" -d "$T/test-classes"
  else
    unzip -qo "$d/classes.jar" -d "$T/classes"
    if [[ -d $d/res ]]; then S+=(-S "$d/res"); fi
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.launcher.micro
PROPS
