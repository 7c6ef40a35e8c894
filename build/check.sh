#!/usr/bin/env bash
# Compile check of every source, excluded ones too: aapt makes the app's R, then javac compiles
# src/main/java and stubs/lib against the libraries. Prints the errors file and the error count.
cd "$(dirname "$0")/.."
[ -f target/aar/aapt-res.txt ] || mvn -q -B generate-sources > /dev/null || { echo "mvn generate-sources failed"; exit 2; }
out=$(mktemp -d /tmp/check.XXXXXX)
mkdir -p "$out/gen" "$out/classes"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $(cat target/aar/aapt-res.txt) -J "$out/gen" > "$out/aapt.txt" 2>&1 \
    || { echo "aapt failed: $out/aapt.txt"; grep -i error "$out/aapt.txt" | head -30; }
cp=$(cat target/jar-classpath.txt):target/kotlin-classes
for j in target/aar/*/classes.jar target/aar/*/libs/*.jar; do [ -f "$j" ] && cp="$cp:$j"; done
{ find src/main/java stubs/lib -name '*.java'; find "$out/gen" -name R.java; } > "$out/files.txt"
javac -J-Xmx2g -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -d "$out/classes" -cp "$cp" @"$out/files.txt" > "$out/errors.txt" 2>&1
echo "errors file: $out/errors.txt"
echo "errors: $(grep -c ': error:' "$out/errors.txt")"
rm -rf "$out/classes" "$out/gen"
