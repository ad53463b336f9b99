#!/usr/bin/env bash
# Build step run by maven-antrun (generate-sources), after copy-dependencies put the AARs in
# target/aars and target/test-aars. Maven puts no AAR on a class path, so each AAR is unpacked here:
# its classes.jar into target/classes (target/test-classes for the test AARs) and its res/ handed to
# Debian's aapt beside the app's. aapt writes R with final ids and the resource apk, and
# test_config.properties points Robolectric at that apk, the manifest and the assets.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar" "$t/assets"
res=(); pkgs=()
unpack() { # aar, folder for its classes
  local d="$t/aar/$(basename "$1" .aar)"
  rm -rf "$d"; unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$t/test-classes"; done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.galvovo.ecar_operation
PROPS
