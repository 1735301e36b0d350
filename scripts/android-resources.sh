#!/usr/bin/env bash
# Unzips the Android libraries (AARs) that Maven copied into target/aars: their classes go into
# target/classes (the test AARs into target/test-classes), their resources are linked with the
# project's own by aapt, which writes R for every package and the resource APK Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar-unpacked" "$target/aar-unpacked-test" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar, folder for its classes, folder to unzip it in
  local aar=$1 classes=$2 dir="$3/$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  rm -rf "$classes/META-INF"
  return 0
}

for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes" "$target/aar-unpacked"; done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/test-classes" "$target/aar-unpacked-test"
done

res_args=()
packages=(com.brarerix.mediapicker)
for dir in "$target"/aar-unpacked/*; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
