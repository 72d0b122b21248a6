#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes), and has Debian's aapt make R and the
# resource apk (target/app.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-unpacked
stamp=$T/aar-unpacked/.done
if [ ! -f $stamp ]; then
  for aar in $T/aars/*.aar; do
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
    if [ -d "$d/res" ]; then
      # aapt 1 does not read some aapt2 syntax
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  done
  # android:lStar (API 31) is missing from Debian's API 29 framework-res: a tiny apk declares it
  x=$T/lstar; rm -rf $x; mkdir -p $x/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $x/AndroidManifest.xml
  cat > $x/res/values/attrs.xml <<'X'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
X
  aapt package -f -x -M $x/AndroidManifest.xml -S $x/res -I $FW -F $T/ext.apk 2>&1 | grep -v -E 'entry count|beyond type entryCount' || true
  touch $stamp
fi
args=(); pkgs=()
for d in $T/aar-unpacked/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -f $T/app.ap_
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I $FW -I $T/ext.apk --extra-packages "$extra" -J $T/generated-sources/r -F $T/app.ap_ 2>&1 \
  | grep -v -E 'entry count|beyond type entryCount' || true
[ -f $T/app.ap_ ] || { echo "aapt failed" >&2; exit 1; }
mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$(pwd)/$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties
