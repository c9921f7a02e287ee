#!/usr/bin/env bash
# The Android part of the build, called by Maven in generate-sources:
# unzips each AAR's classes into target/classes (androidx.test's into target/test-classes), runs aapt over
# src/main/res and every AAR's res (R for each AAR package and each project package), and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources" "$target/test-classes/com/android/tools"

# project packages that use an R (GUIDE point 4)
packages="com.velsarix.app com.velsarix.calltogether.chat_module com.velsarix.calltogether.common_library
  com.velsarix.explore com.velsarix.friend com.velsarix.mine com.velsarix.publish com.velsarix.res
  com.velsarix.uiview com.velsarix.sharemodule com.bigkoo.pickerview"
res_args=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aars-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir.tmp" && unzip -qo "$aar" -d "$dir.tmp"
    [ -f "$dir.tmp/classes.jar" ] && unzip -qo "$dir.tmp/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    mv "$dir.tmp" "$dir"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done

for aar in "$target"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "$target/test-aar-classes.jar" && unzip -qo "$target/test-aar-classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done

r_new=$(mktemp -d "$target/r-new.XXXXXX")
stub_res=()
[ -d stubs/res ] && stub_res=(-S stubs/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${stub_res[@]}" "${res_args[@]}" "${assets[@]}" -I "$framework" \
  -J "$r_new" -F "$r_new.ap_" \
  --extra-packages "$(echo $packages | tr ' ' ':')"
mv "$r_new.ap_" "$target/resources.ap_"
rm -rf "$target/generated-sources/r" && mv "$r_new" "$target/generated-sources/r"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.velsarix.calltogether
PROPS
