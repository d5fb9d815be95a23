#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy has put the
# pinned AARs/jars into target/android-deps (and target/android-deps-test).
# Needs: aapt + android-framework-res (Debian), unzip, a JDK (java runs the tools/*.java helpers).
#  1. target/src-filtered = src/main/java minus the paths listed in build-excludes.txt
#     (the pom's <sourceDirectory>, so javac AND kotlinc skip them)
#  2. classes of the AARs (classes.jar, libs/*.jar) and plain jars -> target/classes, which is
#     always on the javac/kotlinc/surefire classpath; test AARs -> target/test-classes.
#     Artifacts still compiled against android.support (SmartRefreshLayout 2.1.0) are first
#     rewritten to androidx by the Jetifier (tools/Jetify.java, jars in target/jetifier), as AGP does
#  3. library res/ made digestible for aapt 10 (tools/SanitizeRes.java), then one aapt run:
#     app res + all library res -> target/resources.ap_ + app R.java; library R.java files
#     from each AAR's R.txt (tools/RTxtToJava.java) -> target/generated-sources/aapt
#  4. target/test-classes/com/android/tools/test_config.properties for Robolectric
# usage: android-prep.sh <basedir> <android-all.jar> [<build dir>]
# EXCLUDES=<file> reads another exclude list than build-excludes.txt (a private copy while a part comes in)
set -euo pipefail
exec </dev/null   # Maven hands this script its stdin: leave it to the start command's typed commands
B=$(cd "${1:-.}" && pwd)
ANDROID_ALL=${2:?path of the android-all jar}
T=${3:-$B/target}
EXCLUDES=${EXCLUDES:-$B/build-excludes.txt}
DEPS=$T/android-deps
TDEPS=$T/android-deps-test
JETIFIER=$T/jetifier
UNP=$T/android-unpacked
GEN=$T/generated-sources/aapt
SRC=$T/src-filtered
MANIFEST=$B/src/main/AndroidManifest.xml
RES=$B/src/main/res
ASSETS=$B/src/main/assets
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
log() { echo "[android-prep] $*"; }
if ! command -v aapt >/dev/null || [ ! -f "$FW" ] || ! command -v unzip >/dev/null; then
  echo "[android-prep] missing tools: apt-get install -y aapt android-framework-res unzip" >&2; exit 1
fi
if ! ls "$JETIFIER"/jetifier-processor-*.jar >/dev/null 2>&1; then
  echo "[android-prep] no Jetifier jars in $JETIFIER (the pom's jetifier dependency:copy)" >&2; exit 1
fi
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)

# ---- 1. filtered source tree (hard links: cheap, keeps mtimes) ----------------------------
rm -rf "$SRC"; mkdir -p "$T"
cp -al "$B/src/main/java" "$SRC" 2>/dev/null || cp -a "$B/src/main/java" "$SRC"
n=0
if [ -f "$EXCLUDES" ]; then
  shopt -s nullglob globstar
  while IFS= read -r line || [ -n "$line" ]; do
    line=${line%%#*}; line=${line#"${line%%[![:space:]]*}"}; line=${line%"${line##*[![:space:]]}"}
    [ -z "$line" ] && continue
    for f in "$SRC"/$line; do rm -rf "$f"; n=$((n+1)); done
  done < "$EXCLUDES"
  shopt -u nullglob globstar
fi
log "sources: $(find "$SRC" -name '*.java' | wc -l) java, $(find "$SRC" -name '*.kt' | wc -l) kt ($n excluded by $(basename "$EXCLUDES"))"
if FIRST=$(git -C "$B" rev-list --max-parents=0 HEAD 2>/dev/null | tail -n 1) && [ -n "$FIRST" ]; then
  git -C "$B" ls-tree -r --name-only "$FIRST" src/main/java | grep -E '\.(java|kt)$' | sed 's|^src/main/java/||' > "$T/first-commit-sources.txt"
  c=0; while IFS= read -r f; do [ -f "$SRC/$f" ] && c=$((c+1)); done < "$T/first-commit-sources.txt"
  echo "compiled: $c of $(wc -l < "$T/first-commit-sources.txt") first-commit source files"
fi

# ---- 2. unpack AARs / jars (only when the artifact list changed) ---------------------------
unpack_classes() {   # <artifact> <dest dir>
  case "$1" in
    *.aar) local d=$UNP/$(basename "$1" .aar)
           rm -rf "$d"; unzip -q -o "$1" -d "$d"
           for j in "$d/classes.jar" "$d"/libs/*.jar; do
             if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
           done ;;
    *.jar) unzip -q -o "$1" -d "$2" ;;
  esac
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2/META-INF/MANIFEST.MF"
}
FP=$({ ls "$DEPS"; ls "$JETIFIER"; } | md5sum | cut -c1-32)   # the Jetifier's version counts too
if [ "$(cat "$T/classes/.android-deps" 2>/dev/null)" != "$FP" ]; then
  # list changed (or clean build): start from scratch so no stale classes/res survive
  rm -rf "$T/classes" "$UNP" "$T/android-jetified" "$GEN" "$T/resources.ap_"; mkdir -p "$T/classes" "$UNP"
  # android.support -> androidx: jetified copies of the artifacts that need it, unpacked instead
  java -cp "$(ls "$JETIFIER"/*.jar | paste -sd:)" "$B/tools/Jetify.java" "$T/android-jetified" "$DEPS"/*
  for f in "$DEPS"/*; do
    j=$T/android-jetified/$(basename "$f"); [ -f "$j" ] || j=$f
    unpack_classes "$j" "$T/classes"
  done
  # framework resources aapt can see: the API 29 framework-res.apk, plus a small supplement
  # package holding the public attrs of API 30-33 (lStar, ...) at their real ids (from
  # android-all's android.R), so library declare-styleables keep e.g. ..._android_lStar
  aapt dump resources "$FW" 2>/dev/null |
    sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([^:]*\): flags=0x[4-7c-f].*/\1/p' > "$UNP/framework-public.txt"
  java -cp "$ANDROID_ALL" "$B/tools/FrameworkAttrs.java" "$UNP/framework-public.txt" "$T/fw-extra"
  aapt package -f -x -M "$T/fw-extra/AndroidManifest.xml" -S "$T/fw-extra/res" -F "$T/fw-extra.apk"
  cat "$T/fw-extra/names.txt" >> "$UNP/framework-public.txt"
  java -Dreport="$UNP/sanitize-report.txt" "$B/tools/SanitizeRes.java" "$UNP/framework-public.txt" "$UNP"/*/res
  echo "$FP" > "$T/classes/.android-deps"
  log "unpacked $(ls "$DEPS" | wc -l) artifacts into target/classes"
fi
if [ -d "$TDEPS" ]; then
  TFP=$(ls "$TDEPS" | md5sum | cut -c1-32)
  if [ "$(cat "$T/test-classes/.android-deps" 2>/dev/null)" != "$TFP" ]; then
    mkdir -p "$T/test-classes"
    for f in "$TDEPS"/*; do unpack_classes "$f" "$T/test-classes"; done
    echo "$TFP" > "$T/test-classes/.android-deps"
    log "unpacked $(ls "$TDEPS" | wc -l) test artifacts into target/test-classes"
  fi
fi

# ---- 3. resources (only when res/, the manifest or the artifact list changed) --------------
if [ ! -f "$T/resources.ap_" ] || [ -n "$(find "$MANIFEST" "$RES" "$ASSETS" -newer "$T/resources.ap_" -print -quit 2>/dev/null)" ]; then
  # -S order = priority: app res first, then material, appcompat, the rest
  LIBRES=()
  for d in "$UNP"/material-* "$UNP"/appcompat-* "$UNP"/*; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    case " ${LIBRES[*]-} " in *" -S $d/res "*) continue;; esac
    LIBRES+=(-S "$d/res")
  done
  rm -rf "$GEN"; mkdir -p "$GEN"
  ARGS=(package -f -m --auto-add-overlay --no-version-vectors --no-crunch -M "$MANIFEST"
        -I "$FW" -I "$T/fw-extra.apk" -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T")
  [ -d "$RES" ] && ARGS+=(-S "$RES")
  [ -d "$ASSETS" ] && ARGS+=(-A "$ASSETS")
  if ! aapt "${ARGS[@]}" "${LIBRES[@]}" > "$T/aapt.log" 2>&1; then
    grep -v '^ResourceType W' "$T/aapt.log" >&2; rm -f "$T/resources.ap_"; exit 1
  fi
  java "$B/tools/RTxtToJava.java" "$T/R.txt" "$UNP" "$GEN" "$APP_PKG"
  # the app's modules import R from their own packages: each gets the one table under its name
  for p in com.dalterex.base com.dalterex.modeditor com.dalterex.modvip com.dalterex.web \
           com.dalterex.modbaidumap com.dalterex.idev.sdk.refrigerator com.dalterex.libs.comnutils; do
    mkdir -p "$GEN/${p//.//}"
    sed "s/^package $APP_PKG;/package $p;/" "$GEN/${APP_PKG//.//}/R.java" > "$GEN/${p//.//}/R.java"
  done
  log "aapt: $APP_PKG R.java + target/resources.ap_ ($(( ${#LIBRES[@]} / 2 )) library res dirs)"
fi

# ---- 4. Robolectric (binary resources): where the merged manifest / resource apk are -------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
