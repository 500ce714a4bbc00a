#!/usr/bin/env bash
# Unpacks each AAR's classes into the build's classes folder and packages resources with Debian's aapt.
set -e
T=${1:-target}; mkdir -p $T/classes $T/generated-sources/r
S=""; P=""
for f in $T/aar/*.aar; do
  d=$T/aar/$(basename $f .aar); mkdir -p $d; (cd $d && unzip -qo ../$(basename $f))
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${P#:}"
