#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR libraries (their classes into target/classes,
# test-only ones into target/test-classes), then aapt makes R for the app and each library package
# from src/main/res and the libraries' res, the resources package, and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar"

unpack() { # $1 list file, $2 classes dir, $3 prefix
    local i=0
    for aar in $(tr ':' '\n' < "$1" | grep '\.aar$'); do
        i=$((i + 1))
        local d="$T/aar/$3$(printf %02d $i)-$(basename "$aar" .aar)"
        mkdir -p "$d" "$2"
        unzip -q -o "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
        # the old support library lends its classes only
        case "$aar" in */com/android/support/*) rm -rf "$d/res" ;; esac
        echo "$d"
    done
}

# a changed set of AARs wipes what was unpacked before, so no old version survives
if ! cmp -s "$T/aar-runtime.txt" "$T/aar/runtime.txt" || ! cmp -s "$T/aar-test.txt" "$T/aar/test.txt"; then
    rm -rf "$T/aar" "$T/classes" "$T/test-classes"
    mkdir -p "$T/aar"
    unpack "$T/aar-runtime.txt" "$T/classes" r > "$T/aar/dirs.txt"
    tr ':' '\n' < "$T/aar-test.txt" | grep -vxF -f <(tr ':' '\n' < "$T/aar-runtime.txt") | tr '\n' ':' > "$T/aar/test-only.txt" || true
    unpack "$T/aar/test-only.txt" "$T/test-classes" t > /dev/null
    python3 build/fixres.py $(cat "$T/aar/dirs.txt")
    cp "$T/aar-runtime.txt" "$T/aar/runtime.txt"
    cp "$T/aar-test.txt" "$T/aar/test.txt"
fi

# aapt: the app's res first, then each library's, dependents before dependencies
args=(-S src/main/res)
pkgs=()
for d in $(cat "$T/aar/dirs.txt"); do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
    if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && pkgs+=("$p")
    fi
done
printf '%s\n' "${args[@]}" > "$T/aar/aapt-res.txt"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.cytavan.dongan | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$FW" \
    "${args[@]}" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cytavan.dongan
EOF
