#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes onto the class path, res/ for aapt),
# links the app's resources with theirs by Debian's aapt into R.java files and target/resources.ap_,
# and writes the config through which Robolectric finds those resources.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=${1:-target}
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/test-classes/com/android/tools
rm -rf $t/aar-x
res_args=()
packages=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  case "$aar" in $t/aar-test/*) name=test-$name ;; esac
  dir=$t/aar-x/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    case "$aar" in
      $t/aar-test/*) unzip -qo "$dir/classes.jar" -d $t/test-classes ;;
      *) unzip -qo "$dir/classes.jar" -d $t/classes ;;
    esac
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# aapt v1 refuses a format given again to a framework attribute.
for v in $t/aar-x/*/res/values/values.xml; do
  sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/' "$v"
done
extra=$(IFS=:; echo "${packages[*]}")
# aapt v1 takes one assets folder: the app's own assets merged with those of the AARs.
rm -rf $t/assets && mkdir -p $t/assets
for a in $t/aar-x/*/assets src/main/assets; do
  if [ -d "$a" ]; then cp -r "$a"/. $t/assets/; fi
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.example.magictools
PROPS
