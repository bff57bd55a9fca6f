#!/usr/bin/env bash
# Build step (run by pom.xml): unpacks the AARs that target/aars holds, merges their classes into
# target/aar-classes, makes R (app, libraries and the other R packages the code names) and the
# resource package target/app.ap_ with Debian's aapt, and patches the kotlin-android-extensions plugin.
set -euo pipefail
base=$1
target=$base/target
unpacked=$target/aar
classes=$target/aar-classes
rm -rf "$unpacked" "$classes" "$target/generated-sources/r"
mkdir -p "$unpacked" "$classes" "$target/generated-sources/r"

# Dependents first: the first -S wins a conflict.
ordered=$(ls "$target"/aars/*.aar | awk '{ p = /material-|appcompat-1/ ? 0 : /appcompat-resources|constraintlayout-/ ? 1 : 2; print p, $0 }' | sort | cut -d' ' -f2)
res_args=(-S "$base/src/main/res")
packages=velrato.android.ui:app.resources:com.facebook.login
for aar in $ordered; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' 2>/dev/null
    done
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
            -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/app.ap_"

java "$base/build/PatchPlugin.java" "$target/plugin/kotlin-android-extensions.jar" "$target/plugin/android-extensions-patched.jar"
