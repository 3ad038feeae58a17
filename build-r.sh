#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: puts the AARs' classes on the classpath (the app's in
# classes/, Robolectric's own test AARs in test-classes/), then makes R and resources.ap_ with aapt.
# Usage: build-r.sh <project dir>
set -e
base=$1
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes/com/android/tools generated-sources/r
for f in aars/test/*.aar; do
  n=$(basename "$f" .aar); out=classes
  [ -f "aars/main/$n.aar" ] || out=test-classes
  mkdir "aar/$n"; unzip -q -o "$f" -d "aar/$n"
  [ ! -f "aar/$n/classes.jar" ] || unzip -q -o "aar/$n/classes.jar" -d "$out" -x 'META-INF/*'
  [ $out = classes ] || rm -rf "aar/$n"
done
# aapt v1 does not know the <id name="x"/> shorthand.
find aar -path '*/res/values*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
res=(); pkgs=
for d in aar/*; do
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.cardview's R is the project's own file.
  [ -z "$p" ] || [ "$p" = androidx.cardview ] || pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "${pkgs#:}" -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
