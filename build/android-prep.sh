#!/usr/bin/env bash
# The Android steps that plain Maven cannot do: unpack the AARs, make R and the resources apk with
# Debian's aapt, and tell Robolectric where the manifest and resources are.
# Usage: android-prep.sh BASEDIR TARGET PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; pkg=$3; framework=$4

unpack() { # $1 = folder of .aar files, $2 = unpack folder, $3 = classes folder, $4 = skip list folder
    local aar name
    mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        if [ -n "${4:-}" ] && [ -e "$4/$name.aar" ]; then continue; fi
        if [ ! -d "$2/$name" ] || [ "$aar" -nt "$2/$name" ]; then
            rm -rf "$2/$name"; mkdir -p "$2/$name"
            unzip -qo "$aar" -d "$2/$name"
            touch "$2/$name"
        fi
        for jar in "$2/$name/classes.jar" "$2/$name"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
        done
    done
}

unpack "$target/aar/main-files" "$target/aar/main" "$target/classes"
unpack "$target/aar/test-files" "$target/aar/test" "$target/test-classes" "$target/aar/main-files"

res_args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && res_args+=(-A "$base/src/main/assets")
packages=()
for dir in "$target"/aar/main/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
