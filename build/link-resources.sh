#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aars, puts their classes on the class paths,
# links the app's and the libraries' resources with aapt into R and target/resources.ap_,
# tells Robolectric where they are, and makes the keystore of the server stand-in.
set -euo pipefail
base=$1; keystore=$2
target=$base/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aars/unpacked"
res_args=(); packages=()
unpack() { # aar, class folder
  local aar=$1 dir=$target/aars/unpacked/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=invader.nomi.geek.toyotafsd
PROPS
if [ ! -f "$keystore" ]; then
  names=$(awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' "$base/stubs/hosts")
  keytool -genkeypair -keystore "$keystore" -storepass changeit -keypass changeit -alias stubs \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=dealer-stand-in -ext "SAN=${names%,}" >/dev/null
fi
