#!/usr/bin/env bash
# Before javac: unpacks the AARs that Maven copied to target/aars, puts their classes on the
# class path (target/classes), and runs aapt over src/main/res and each AAR's res/, making R
# for the app and every R package the code uses, and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
ress=() pkgs=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    # aapt 1 refuses a format on the framework's android: attributes (constraintlayout has them)
    [ -d "$d/res/values" ] && sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' "$d"/res/values/values.xml
    touch "$d"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ress+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# R packages the code imports; the first commit's own androidx R classes stay as they are.
own="androidx.cardview androidx.recyclerview androidx.lifecycle.runtime"
code_pkgs="org.egram.aepslib com.selbetix.ubercms_bc_sdk com.seldeto.emoneylib com.teldevik.microatmlib com.fingpay.microatmsdk com.example.a94585.myapplication com.payu.ui com.payu.otpassist com.payu.threedsui $(grep -rhoE '^import ([a-z0-9_]+\.)+R;' src/main/java stubs 2>/dev/null | sed -E 's/^import (.*)\.R;/\1/' | sort -u)"
extra=$(printf '%s\n' "${pkgs[@]}" $code_pkgs | sort -u | grep -vxF -e com.melvevia.cheeknatelecom $(printf -- '-e %s ' $own) | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${ress[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/app.ap_
for p in $own; do rm -f "$T/generated-sources/r/${p//.//}/R.java"; done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melvevia.cheeknatelecom
PROPS
