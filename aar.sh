#!/bin/bash
# Unpacks the support AARs copied by Maven: their classes go to target/classes, their res to aapt,
# which makes R for the app, the AARs and the Play services stand-in (stubs/res).
set -e
T=target
rm -rf $T/aar; mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes
S=""
for f in $T/aars/*.aar; do
  n=$(basename $f .aar); mkdir -p $T/aar/$n; unzip -qo $f -d $T/aar/$n
  [ -f $T/aar/$n/classes.jar ] && (cd $T/classes && unzip -qo ../aar/$n/classes.jar -x "META-INF/*" || [ $? = 11 ])
  [ -d $T/aar/$n/res ] && [ -n "$(ls $T/aar/$n/res)" ] && S="$S -S $T/aar/$n/res"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S stubs/res $S -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.google.android.gms \
  -F $T/resources.ap_
for f in $T/test-aars/*.aar; do
  unzip -p $f classes.jar > $T/t.jar; (cd $T/test-classes && unzip -qo ../t.jar -x "META-INF/*")
done
