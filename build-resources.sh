#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks the
# support library's AARs (their classes into target/classes, Robolectric's into target/test-classes),
# makes R and the resource package with aapt, and tells Robolectric where they are.
set -e
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
for scope in main test; do
    out=$t/test-classes
    [ $scope = main ] && out=$t/classes
    for aar in $(find $t/aars/$scope -name '*.aar' 2>/dev/null); do
        # named after the path: two AARs share the artifactId "runtime"
        d=$t/aar-x/$(echo ${aar#$t/aars/} | tr / _)
        unzip -qo $aar -d $d
        [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
        if [ $scope = main ] && [ -f $d/R.txt ]; then
            [ -d $d/res ] && res+=(-S $d/res)
            pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $t/generated-sources/r -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=fennodor.frameart
EOF
