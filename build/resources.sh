#!/bin/bash
# Build step (run by Maven in generate-sources): puts the classes of the unpacked AARs on the
# class path, compiles src/main/res with every AAR's res/ through aapt into R classes and a
# resource package, and tells Robolectric where that package and the manifest are.
# Arguments: the build directory (target) and Android's framework-res.apk.
set -e
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Unpacks each AAR (a zip: classes.jar, res/, AndroidManifest.xml) into a folder of its own.
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    rm -rf "${aar%.aar}" && mkdir "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar")
done

resdirs=(-S "$base/src/main/res")
packages=
for aar in "$target"/aar/*/; do
    [ -f "$aar/classes.jar" ] && (cd "$target/classes" && jar xf "$aar/classes.jar")
    [ -d "$aar/res" ] && resdirs+=(-S "$aar/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    packages="$packages${packages:+:}$package"
done
# AARs that only the tests use (androidx.test) go on the test class path.
for aar in "$target"/aar-test/*/; do
    [ -f "$aar/classes.jar" ] && (cd "$target/test-classes" && jar xf "$aar/classes.jar")
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" \
    --extra-packages "$packages" -I "$framework" -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.valtedor.verpleegkundigrekenen
PROPS
