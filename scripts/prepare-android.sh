#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the classes of every AAR the build resolved into
# target/classes (test-only AARs into target/test-classes) and makes R with aapt for the app
# and for each library package that has resources.
set -eu
base=$1
target=$base/target
cd "$target"
mkdir -p classes test-classes aars generated-sources/r

unpack() { # <aar> <class folder>
    local aar=$1 dest=$2 group dir jar
    group=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
    dir=aars/$group-$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    echo "$dir"
}

tr ':' '\n' < aars-main.txt | grep . | sort -u > aars-main.list
tr ':' '\n' < aars-test.txt | grep . | sort -u > aars-test.list

res_args=()
packages=()
while read -r aar; do
    dir=$(unpack "$aar" classes)
    if [ -s "$dir/R.txt" ]; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        case " ${packages[*]} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
    fi
done < aars-main.list
comm -13 aars-main.list aars-test.list | while read -r aar; do unpack "$aar" test-classes > /dev/null; done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# cn.talreno.h5plus (the title-bar classes in src/main/java/cn/talreno) reads the app's resources
# through its own R.
packages+=(cn.talreno.h5plus)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -J generated-sources/r --extra-packages "$extra" \
    -F resources.ap_
# The app's Manifest class (its custom permission) is checked in; aapt's copy goes.
rm -f generated-sources/r/cn/tellazo/www/tudigong_partner/Manifest.java
