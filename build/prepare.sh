#!/usr/bin/env bash
# Builds what Maven can't: fetches the AndroidX/Coil/test AAR closure without transitive POMs, unpacks
# their classes into target/classes, compiles the resources with Debian's aapt (R classes of the
# libraries, target/app.ap_) and writes Robolectric's test_config.properties. Run by pom.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
if [ ! -f "$T/aar/.done" ]; then
  mkdir -p "$T/closure" "$T/classes/META-INF/services"
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>closure</artifactId><version>1</version><dependencies>'
    while read -r gvt artifacts; do
      IFS=: read -r g v t <<<"$gvt"
      for a in $artifacts; do
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
      done
    done <<'LIST'
androidx.activity:1.9.3:aar activity activity-compose activity-ktx
androidx.annotation:1.4.1:aar annotation-experimental
androidx.annotation:1.8.1:jar annotation-jvm
androidx.arch.core:2.2.0:jar core-common
androidx.arch.core:2.2.0:aar core-runtime
androidx.autofill:1.0.0:aar autofill
androidx.collection:1.4.4:jar collection-jvm
androidx.compose.animation:1.7.6:aar animation-android animation-core-android
androidx.compose.foundation:1.7.6:aar foundation-android foundation-layout-android
androidx.compose.material3:1.3.1:aar material3-android
androidx.compose.material:1.7.6:aar material-icons-core-android material-icons-extended-android material-ripple-android
androidx.compose.runtime:1.7.6:aar runtime-android runtime-saveable-android
androidx.compose.ui:1.7.6:aar ui-android ui-geometry-android ui-graphics-android ui-text-android ui-unit-android ui-util-android ui-test-android ui-test-junit4-android
androidx.concurrent:1.1.0:jar concurrent-futures
androidx.core:1.13.1:aar core core-ktx
androidx.customview:1.0.0:aar customview-poolingcontainer
androidx.datastore:1.1.1:aar datastore-android datastore-core-android datastore-preferences-android
androidx.datastore:1.1.1:jar datastore-core-okio-jvm datastore-preferences-core-jvm
androidx.emoji2:1.3.0:aar emoji2
androidx.graphics:1.0.1:aar graphics-path
androidx.interpolator:1.0.0:aar interpolator
androidx.lifecycle:2.8.7:jar lifecycle-common-java8 lifecycle-common-jvm
androidx.lifecycle:2.8.7:aar lifecycle-livedata-core lifecycle-process lifecycle-runtime-android lifecycle-runtime-compose-android lifecycle-runtime-ktx-android lifecycle-viewmodel-android lifecycle-viewmodel-compose-android lifecycle-viewmodel-ktx lifecycle-viewmodel-savedstate
androidx.profileinstaller:1.3.1:aar profileinstaller
androidx.savedstate:1.2.1:aar savedstate savedstate-ktx
androidx.startup:1.1.1:aar startup-runtime
androidx.tracing:1.0.0:aar tracing
androidx.versionedparcelable:1.1.1:aar versionedparcelable
com.google.guava:1.0:jar listenablefuture
com.squareup.okio:3.9.0:jar okio-jvm
org.jetbrains.kotlin:1.9.22:jar kotlin-android-extensions-runtime kotlin-parcelize-runtime
org.jetbrains.kotlinx:0.17.0:jar atomicfu-jvm
org.jetbrains.kotlinx:1.10.2:jar kotlinx-coroutines-android kotlinx-coroutines-core-jvm kotlinx-coroutines-test-jvm
org.jetbrains.kotlinx:1.9.0:jar kotlinx-serialization-core-jvm kotlinx-serialization-protobuf-jvm
org.jetbrains:23.0.0:jar annotations
androidx.appcompat:1.6.1:aar appcompat-resources
androidx.exifinterface:1.3.7:aar exifinterface
androidx.vectordrawable:1.1.0:aar vectordrawable vectordrawable-animated
com.google.accompanist:0.32.0:aar accompanist-drawablepainter
io.coil-kt:2.7.0:aar coil coil-base coil-compose coil-compose-base
androidx.test.espresso:3.5.0:aar espresso-core
androidx.test.espresso:3.7.0:aar espresso-idling-resource
androidx.test.ext:1.1.5:aar junit
androidx.test.services:1.4.2:aar storage
androidx.test:1.0.1:aar annotation
androidx.test:1.5.0:aar core runner
androidx.test:1.8.0:aar monitor
com.google.code.findbugs:2.0.2:jar jsr305
com.squareup:2.1.1:jar javawriter
javax.inject:1:jar javax.inject
LIST
    echo '</dependencies></project>'; } >"$T/closure/pom.xml"
  mvn -q -B -f "$T/closure/pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory="$T/aar"
  for f in "$T"/aar/*.aar; do unzip -qo "$f" -d "${f%.aar}"; done
  for j in "$T"/aar/*.jar "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -x 'META-INF/services/*' '*module-info.class' 'META-INF/versions/*' -d "$T/classes"
    # Service files of several jars share names (kotlinx.coroutines): merge them instead of overwriting.
    for s in $(unzip -Z1 "$j" 'META-INF/services/*' 2>/dev/null | grep -v '/$' || true); do
      { unzip -p "$j" "$s"; echo; } >>"$T/classes/$s"
    done
  done
  # aapt v1 reads neither the <id name=".."/> shorthand nor API 31's android:lStar.
  sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$T"/aar/*/res/values*/*.xml
  sed -i '/name="android:lStar"/d' "$T"/aar/core-1.13.1/res/values/values.xml
  touch "$T/aar/.done"
fi
# aapt v1 doesn't know API 31's android:dataExtractionRules; Robolectric reads the real manifest.
sed '/dataExtractionRules/d' src/main/AndroidManifest.xml >"$T/AndroidManifest.xml"
pkgs=$(for m in "$T"/aar/*/AndroidManifest.xml; do if [ -d "${m%/*}/res" ]; then grep -o 'package="[^"]*"' "$m" | cut -d'"' -f2; fi; done | paste -sd:)
rm -rf "$T/r-src" && mkdir -p "$T/r-src" "$T/assets" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$T/AndroidManifest.xml" -S src/main/res $(for r in "$T"/aar/*/res; do echo "-S $r"; done) \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -J "$T/r-src" -F "$T/app.ap_"
# androidx.core's code reads ColorStateListItem_android_lStar, whose attr aapt v1 could not keep.
sed -i -E 's#(public static( final)? int ColorStateListItem_lStar ?= ?([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \3;#' "$T/r-src/androidx/core/R.java"
find "$T/r-src" -name R.java ! -path '*/com/caltenor/app/*' | xargs javac -nowarn -d "$T/classes"
printf '%s\n' "android_resource_apk=$T/app.ap_" "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_merged_assets=$T/assets" "android_custom_package=com.caltenor.app" >"$T/test-classes/com/android/tools/test_config.properties"
