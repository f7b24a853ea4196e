#!/bin/sh
# Called by the pom in generate-sources: unpacks the AndroidX AARs (the app's classes into
# target/classes, the test-only ones into target/test-aar-classes), compiles the resources with
# Debian's aapt into target/resources.ap_ and the R classes, and writes Robolectric's config.
set -e
cd "$(dirname "$0")/../.."
top=$(pwd)
t=$top/target
rm -rf "$t/aar/x" "$t/generated-sources/aapt"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/aapt" \
    "$t/test-classes/com/android/tools"
res="" packages=""
for aar in "$t"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/x/$name
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    if [ -f "$t/aar/main/$name.aar" ]; then
        [ ! -f "$dir/classes.jar" ] || (cd "$t/classes" && jar xf "$dir/classes.jar")
        [ ! -d "$dir/res" ] || res="$res -S $dir/res"
        [ ! -s "$dir/R.txt" ] || packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
    else
        [ ! -f "$dir/classes.jar" ] || (cd "$t/test-aar-classes" && jar xf "$dir/classes.jar")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/aapt" \
    --extra-packages "${packages#:}" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=nikhil.flashlight
PROPS
