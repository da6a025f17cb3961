#!/bin/bash
# Android resources step of the Maven build, run by exec-maven-plugin in generate-sources from
# the module directory, after maven-dependency-plugin has copied the AARs to target/aar and
# target/test-aar:
#   1. unpack each AAR and put its classes.jar (and libs/*.jar) into target/classes (test AARs:
#      target/test-classes), so that kotlinc, javac and Surefire see them: Maven puts no AAR on
#      a class path;
#   2. aapt (v1, Debian's) links src/main/res and every AAR's res/ against framework-res.apk
#      into target/app.ap_ (Robolectric reads it, see test_config.properties) and writes R.java
#      for the app package, every AAR package and EXTRA_PACKAGES to target/generated-sources/r.
set -euo pipefail

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# other packages of the app's own code that use an R class
EXTRA_PACKAGES=app:app.common:app.core.location:app.core.web:app.lib.web:app.modules.web:app.shared.core:com.app.web:com.daldario:app.dialog:app.share
T=target

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "aapt.sh: needs Debian's aapt and android-framework-res:" \
       "apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

unpack() { # AAR DIR CLASSES_DIR
  mkdir -p "$2"
  unzip -q -o "$1" -d "$2"
  for jar in "$2/classes.jar" "$2"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
  done
}

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes"

res=()
packages=$EXTRA_PACKAGES
for aar in "$T"/aar/*.aar; do
  dir="$T/aars/$(basename "$aar" .aar)"
  unpack "$aar" "$dir" "$T/classes"
  # support-compat stands in for ARouter's support-v4: its classes only, not its res
  if [ -d "$dir/res" ] && [[ "$aar" != */support-compat-* ]]; then
    # aapt v1 knows no <id name="..."/> (aapt2 does): write it as <item type="id" .../>
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  [[ "$aar" == */support-compat-* ]] || packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done

for aar in "$T"/test-aar/*.aar; do
  if [ -f "$aar" ]; then unpack "$aar" "$T/aars/test/$(basename "$aar" .aar)" "$T/test-classes"; fi
done

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$packages" \
  -J "$T/generated-sources/r" \
  -F "$T/app.ap_"
