#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (see pom.xml).
#   unpack: each fetched AAR -> its classes.jar merged into target/android/libs.jar, its res/
#           (rewritten for Debian's older aapt) kept under target/android/res/<aar>.
#   aapt <dir>: R.java for com.obsavan.example and every library package, and the .ap_ that
#           Robolectric loads, written to <dir>.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out="$root/target/android"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() {
    rm -rf "$out/unpacked" "$out/res" "$out/classes" "$out/packages"
    mkdir -p "$out/unpacked" "$out/res" "$out/classes"
    : > "$out/packages"
    for aar in "$out"/aar/*.aar; do
        name=$(basename "$aar" .aar)
        dir="$out/unpacked/$name"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
        if [ -f "$dir/AndroidManifest.xml" ]; then
            sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$out/packages"
        fi
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            cp -r "$dir/res" "$out/res/$name"
            find "$out/res/$name" -path '*/values*/*.xml' -exec \
                sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            find "$out/res/$name" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    done
    (cd "$out/classes" && jar cf "$out/libs.jar" .)
    rm -rf "$out/classes"
}

run_aapt() {
    local dest="${1:-$out}" packages
    local gen="$dest/gen"
    rm -rf "$gen"
    mkdir -p "$gen"
    local args=()
    for res in "$out"/res/*; do
        [ -d "$res" ] && args+=(-S "$res")
    done
    packages=$(grep -v '^com.obsavan.example$' "$out/packages" | sort -u | paste -sd: -)
    aapt package -f -m --auto-add-overlay --no-version-vectors \
        -J "$gen" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
        -I "$framework" -F "$dest/app.ap_" --extra-packages "$packages"
}

case "${1:-}" in
    unpack) unpack ;;
    aapt) run_aapt "${2:-}" ;;
    *) echo "usage: $0 unpack|aapt" >&2; exit 2 ;;
esac
