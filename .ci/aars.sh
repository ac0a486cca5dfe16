#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR dependency's classes.jar into target/classes
# and links the app's resources with the AARs' ones through Debian's aapt, which writes R.java
# into target/generated-sources/r and the resource table into target/res.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aars; mkdir -p "$out" target/classes target/generated-sources/r
res=(); pkgs=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  dir="$out/$(basename "$aar" .aar)"
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -f "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/generated-sources/r ${extra:+--extra-packages "$extra"} -F target/res.apk
