# Makes R and the resource apk that Robolectric loads, with Debian's aapt, from the AARs in target/dependency.
set -e
packages=
for aar in *.aar; do
    unzip -qo "$aar" -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d ../classes
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar%.aar}/AndroidManifest.xml")"
done
aapt p -fm -J . -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $(printf ' -S %s' */res) \
    -I /usr/share/android-framework-res/framework-res.apk -F ../r.apk --auto-add-overlay --extra-packages "${packages#:}"
javac -d ../classes $(find . -name R.java)
