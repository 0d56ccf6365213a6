#!/usr/bin/env bash
# Run from an app module. Unpacks each AAR that Maven copied to target/aar, puts its classes in target/classes and makes
# R and target/resources.ap_ with Debian's aapt from the app's res and the AARs' res.
set -euo pipefail
mkdir -p target/classes target/generated-sources/r
res=() packages=()
for aar in target/aar/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
