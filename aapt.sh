#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that target/aars.txt lists (their classes into
# target/classes), links the app's resources with theirs by Debian's aapt into target/app.apk with R
# for the app and each AAR package, and points Robolectric at that APK and the manifest.
set -eu
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/generated-sources/r target/classes/com/android/tools
res=() packages=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/app.apk
cat > target/classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/target/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.t.trevorfakecall
PROPERTIES
