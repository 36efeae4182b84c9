#!/usr/bin/env bash
# Run by pom.xml: unpacks the AARs that Maven copied to TARGET/aars, puts their classes on the class
# path (the tests' androidx.test ones on the test class path only), and makes R.java for the app and
# every library, with the resource apk, in one aapt run against the framework's resources.
# Usage: bash aapt.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1
res=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    case ${aar##*/} in
        androidx.test.*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    unzip -q -o "$dir/classes.jar" -d "$classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$2" --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
