#!/usr/bin/env bash
# Unpacks the classes of the AAR dependencies into target/classes and compiles the resources with aapt:
# R classes for the app and every library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=(-S src/main/res)
# R packages that the app's own code imports, besides the manifest's
pkgs=(com.smart.scan res resource com.galdetix.env com.welvalor.sdk com.smart.area app.permission)
# classes that stubs/java replaces: the AAR's copy is never unzipped, so the stand-in always wins
stubs=$(cd stubs/java && find . -name '*.java' | sed 's#^\./##; s#\.java$##')
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    list=$(unzip -Z1 "$d/classes.jar")
    skip=()
    for c in $stubs; do
      if grep -qxF "$c.class" <<<"$list"; then skip+=("$c.class" "$c\$*.class"); fi
    done
    unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' "${skip[@]}"
    # Kotlin finds a library's top-level functions through its module file
    unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || true
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} $([ -d src/main/assets ] && echo -A src/main/assets) -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
P
