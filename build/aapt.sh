#!/bin/bash
# Unpacks each AAR (its classes into target/classes) and makes R and the resources apk with
# Debian's aapt from the app's and the AARs' resources. Usage: aapt.sh AAR_DIR TARGET_DIR
set -e
aars=$1 target=$2 base=$(dirname "$0")/..
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' > /dev/null 2>&1
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.apk" --extra-packages "$extra"
