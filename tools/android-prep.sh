#!/usr/bin/env bash
# Prepares an Android source tree for a plain-Maven (javac/kotlinc + Robolectric) build.
# Called by exec-maven-plugin at generate-sources, after maven-dependency-plugin
# (copy-dependencies, includeTypes=aar) has copied every AAR to <build>/aars/*.aar.
#
#   android-prep.sh <build-dir> <java-home> <parts-file|ALL> [extra-parts-file]
#
#   0. links the source files that are built into <build>/selected-src: those under the paths
#      that the parts file lists (relative to src/main/java; `!path` leaves one out, `#` is a
#      comment; build/parts.d/*.txt and the extra file are read after it), or with ALL every
#      file; the A.2.kt-style pieces are never built
#
#   1. extracts each AAR's classes.jar into <build>/classes (so javac, kotlinc, surefire and
#      exec:java all see the support-library classes: the output dir is on every classpath)
#   2. runs aapt: R.java for the app package + every AAR package that has resources
#      (--extra-packages) into <build>/generated-sources/aapt, and the compiled resources
#      <build>/resources.ap_ that Robolectric loads (android_resource_apk).
set -euo pipefail

BUILD=$1
JDK=$2
PARTS=${3:-ALL}
EXTRA=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
APP_ASSETS=src/main/assets
AARS=$BUILD/aars
GEN=$BUILD/generated-sources/aapt
APK=$BUILD/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

# --- 0. the source files that are built -------------------------------------------------
SEL=$BUILD/selected-src
rm -rf "$SEL" && mkdir -p "$SEL"
if [ "$PARTS" != ALL ]; then
  mkdir -p "$BUILD"
  for f in "$PARTS" build/parts.d/*.txt $EXTRA; do [ -f "$f" ] && awk 1 "$f"; done > "$BUILD/parts-all.txt"
  PARTS=$BUILD/parts-all.txt
fi
(
  cd src/main/java
  if [ "$PARTS" = ALL ]; then
    find . -type f \( -name '*.java' -o -name '*.kt' \)
  else
    { grep -v '^\s*\(#\|!\|$\)' "$PARTS" || true; } | while read -r p; do
      if [ -e "./$p" ]; then find "./$p" -type f \( -name '*.java' -o -name '*.kt' \); else echo "android-prep: no $p" >&2; fi
    done
  fi | { grep -vE '\.[0-9]+\.(kt|java)$' || true; } | sort -u |
  if [ "$PARTS" = ALL ]; then cat; else
    excl=$(sed -n 's/^\s*!\s*//p' "$PARTS" | sed 's|^|./|')
    if [ -n "$excl" ]; then grep -vF "$excl" || true; else cat; fi
  fi > "$BUILD/selected-src.txt"
)
python3 - "$PWD/src/main/java" "$SEL" "$BUILD/selected-src.txt" <<'PY'
import os, sys
src, sel, listing = sys.argv[1:4]
for f in open(listing).read().split():
    os.makedirs(os.path.join(sel, os.path.dirname(f)), exist_ok=True)
    os.symlink(os.path.join(src, f), os.path.join(sel, f))
PY

# --- 0b. unzip each AAR into <build>/aars/<name>/ ------------------------------------------
for aar in "$AARS"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && "$JDK/bin/jar" xf "$aar")
  fi
done

# --- 1. AAR classes -> target/classes -------------------------------------------------
stage=$BUILD/aar-classes
rm -rf "$stage" && mkdir -p "$stage" "$BUILD/classes"
while IFS= read -r jar; do
  (cd "$stage" && "$JDK/bin/jar" xf "$jar")
done < <(find "$AARS" -mindepth 2 \( -name classes.jar -o -path '*/libs/*.jar' \) | sort)
rm -rf "$stage/META-INF"
cp -R "$stage/." "$BUILD/classes/"

# --- 2. aapt ----------------------------------------------------------------------------
res_args=(-S "$APP_RES")   # first -S wins on conflicts: the app's own res/ first
pkgs=()
for aar in "$AARS"/*.aar; do
  dir=${aar%.aar}
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then   # library has resources -> its code needs <pkg>.R
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done

asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi

# every package whose R the project's code names
while IFS= read -r pkg; do pkgs+=("$pkg"); done < <(grep -v '^\s*\(#\|$\)' build/r-packages.txt || true)

rm -rf "$GEN" && mkdir -p "$GEN"
extra=$(printf '%s\n' ${pkgs[@]+"${pkgs[@]}"} | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$APK"
echo "android-prep: $(ls "$AARS"/*.aar | wc -l) AARs; R.java for the app + ${extra:-no library packages}; $APK"
