#!/usr/bin/env bash
# Android build step for a plain Maven build (no Android SDK, no Gradle). Run by exec-maven-plugin in
# generate-sources, after dependency:build-classpath has listed the resolved AARs.
#   1. unpacks every AAR; classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test-only AARs
#      (androidx.test:monitor, ...) -> target/test-classes, so javac/kotlinc/surefire see them
#   2. rewrites the few aapt2-only constructs in the resources that Debian's aapt v1 rejects
#   3. merges library manifests into the app manifest (providers, services, receivers, ...)
#   4. aapt v1: app res (highest priority) + every AAR's res -> target/android/resources.ap_ + R.txt
#   5. R.java for the app package, the app's extra packages (full copies) and every library package
#      (only the symbols in its own R.txt), then compiles them with javac into target/classes
# usage: android-prepare.sh <basedir> <build dir> <extra app packages, ':'-separated, may be empty>
# env:   AAPT, ANDROID_FRAMEWORK_RES, JAVA, JAVAC, ANDROID_MIN_SDK, ANDROID_TARGET_SDK,
#        ANDROID_LIB_RES=0 (leave the AARs' res out, e.g. when the app's res already holds them)
set -euo pipefail
BASE=$1
OUT=$2
APP_EXTRA=${3:-}
TOOLS=$(cd "$(dirname "$0")" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVA=${JAVA:-java}
JAVAC=${JAVAC:-javac}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
WORK=$OUT/android
AARS=$WORK/aars
GEN=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$AARS" "$GEN" "$WORK/app-res" "$WORK/r-aapt"
mkdir -p "$AARS" "$GEN" "$WORK/r-aapt" "$OUT/classes" "$OUT/test-classes" "$OUT/tmp"   # tmp: java.io.tmpdir of the tests

# ordered list of AAR files (Maven's resolution order: a library comes before its own dependencies)
aar_list() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }   # the file has no final newline

# AARs are built with aapt2, which accepts a few things aapt v1 rejects; rewrite them in place:
#   res/*-v30 ... res/*-v99 folders are dropped: the framework-res we link against is API 29
#   <id name="x"/>                                -> <item type="id" name="x"/>
#   <attr format="dimension" name="android:foo"/> -> <attr name="android:foo"/>  (re-declared framework attr)
#   <dimen name="x">30%</dimen>                   -> <item name="x" type="dimen" format="fraction">30%</item>
#   "@id/x" in layout/xml/menu files              -> "@+id/x"                     (forward reference)
fix_res() {
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  find "$1" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  ' {} +
  find "$1" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' \
    -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
}

unpack() { # $1 aar file, $2 where its classes go
  local aar=$1 dest=$2 name d j
  name=$(basename "$aar" .aar)
  d=$AARS/$name
  [ -d "$d" ] && return 0
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest"; fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  if [ -d "$d/res" ]; then fix_res "$d/res"; fi
  return 0
}

manifest_package() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p'; }

# ---- 1+2: libraries
LIB_RES=()
LIB_MANIFESTS=()
R_SPECS=()
while read -r aar; do
  unpack "$aar" "$OUT/classes"
  d=$AARS/$(basename "$aar" .aar)
  if [ "${ANDROID_LIB_RES:-1}" != 0 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then LIB_RES+=(-S "$d/res"); fi
  LIB_MANIFESTS+=("$d/AndroidManifest.xml")
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then R_SPECS+=("$pkg=$d/R.txt"); fi
done < <(aar_list "$WORK/aars-main.txt")

if [ -f "$WORK/aars-all.txt" ]; then          # test-only AARs: classes only
  while read -r aar; do
    [ -d "$AARS/$(basename "$aar" .aar)" ] || unpack "$aar" "$OUT/test-classes"
  done < <(aar_list "$WORK/aars-all.txt")
fi

# ---- app res: a fixed copy; navigation graphs move to res/xml (aapt v1 has no 'navigation' type)
cp -r "$APP_RES" "$WORK/app-res"
NAV=()
for navdir in "$WORK"/app-res/navigation*; do
  [ -d "$navdir" ] || continue
  xmldir=${navdir/\/navigation/\/xml}
  mkdir -p "$xmldir"
  for g in "$navdir"/*.xml; do
    [ -e "$g" ] || continue
    n=$(basename "$g" .xml)
    [ -e "$xmldir/$n.xml" ] && { echo "res/navigation/$n.xml clashes with res/xml/$n.xml" >&2; exit 1; }
    mv "$g" "$xmldir/"
    NAV+=("$n")
  done
  rmdir "$navdir"
done
if [ ${#NAV[@]} -gt 0 ]; then
  find "$WORK/app-res" -name '*.xml' -exec perl -pi -e 's{\@navigation/}{\@xml/}g' {} +
fi
fix_res "$WORK/app-res"

# ---- 3: merged manifest
APP_PKG=$(manifest_package "$MANIFEST")
"$JAVA" -Dmin.sdk="${ANDROID_MIN_SDK:-21}" -Dtarget.sdk="${ANDROID_TARGET_SDK:-29}" \
  "$TOOLS/ManifestMerge.java" "$WORK/AndroidManifest.xml" "$MANIFEST" "${LIB_MANIFESTS[@]}"

# ---- 4: aapt v1
ASSET_ARGS=()
if [ -d "$APP_ASSETS" ]; then ASSET_ARGS=(-A "$APP_ASSETS"); fi
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$WORK/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  -S "$WORK/app-res" "${LIB_RES[@]}" "${ASSET_ARGS[@]}" \
  -J "$WORK/r-aapt" --output-text-symbols "$WORK" -F "$WORK/resources.ap_"

# ---- 5: R classes
SPECS=("$APP_PKG=ALL")
IFS=: read -r -a EXTRA <<< "$APP_EXTRA"
for p in "${EXTRA[@]}"; do
  if [ -n "$p" ]; then SPECS+=("$p=ALL"); fi
done
# a library package that is also an app package keeps the full copy
for s in "${R_SPECS[@]}"; do
  p=${s%%=*}
  if ! printf '%s\n' "${SPECS[@]}" | grep -q "^$p="; then SPECS+=("$s"); fi
done
NAV=$(IFS=,; echo "${NAV[*]}") perl "$TOOLS/gen-r.pl" "$WORK/R.txt" "$GEN" "${SPECS[@]}"
find "$GEN" -name R.java > "$WORK/r-sources.txt"
"$JAVAC" -nowarn -g:none -implicit:none -encoding UTF-8 -d "$OUT/classes" @"$WORK/r-sources.txt"
echo "android-prepare: $(aar_list "$WORK/aars-main.txt" | wc -l) AARs, $((${#LIB_RES[@]} / 2)) library res folders, $(wc -l < "$WORK/r-sources.txt") R classes"
