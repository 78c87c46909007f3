#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# under target/aar, puts their classes on the class path (main AARs in target/classes, test-only
# ones in target/test-classes), and runs Debian's aapt2 over the app's and the AARs' resources. That
# writes R.java for the app and for every library package, the compiled resources
# (target/resources.ap_) and the test_config.properties through which Robolectric finds them.
set -euo pipefail
target=$1 gen=$2 config=$3
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$config/com/android/tools" "$target/classes" "$target/test-classes"

overlays=()
packages=()
for aar in "$target"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  unzip -q -o "$aar" -d "$dir"
  out=$target/test-classes
  [ -f "$target/aar/main/$name.aar" ] && out=$target/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  [ "$out" = "$target/classes" ] || continue
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$work/$name.flata"
    overlays+=(-R "$work/$name.flata")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # androidx.cardview.R is a source file of the app (src/main/java), pinned by res/values/public.xml.
  if [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ]; then packages+=("$package"); fi
done

extra=$(IFS=:; echo "${packages[*]}")
# The app's resources come last, so they override the libraries' ones.
aapt2 compile --dir "$root/src/main/res" -o "$work/app.flata"
aapt2 link --auto-add-overlay -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  "${overlays[@]}" -R "$work/app.flata" --java "$gen" --extra-packages "$extra" -o "$target/resources.ap_"

cat > "$config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.renvalix.sinhalaquoteimage
PROPS
