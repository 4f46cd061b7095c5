#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR that maven-dependency-plugin copied into $AAR_FILES (main) / $AAR_TEST_FILES (test)
#  2. extracts each AAR's classes.jar and libs/*.jar into target/classes (test AARs: target/test-classes)
#  3. runs aapt over the app's res/ plus every AAR's res/ -> R.java for the app package and every
#     library package, and a resources .ap_ for Robolectric.
# Each step is skipped when its inputs did not change, and R.java files are only replaced when their
# content changed, so a second `mvn test` does not recompile anything.
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${AAR_FILES:?}" "${AAR_TEST_FILES:?}" "${CLASSES:?}" "${TEST_CLASSES:?}"
: "${R_DIR:?}" "${RES_APK:?}" "${FRAMEWORK_RES:?}"
AAPT=${AAPT:-aapt}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES=${RES:-$BASEDIR/src/main/res}
ASSETS=${ASSETS:-$BASEDIR/src/main/assets}
AAR_DIR=$TARGET/aar          # one sub-directory per unpacked AAR
WORK=$TARGET/android-prepare # stamps and temporary output

command -v unzip >/dev/null || { echo "android-prepare: 'unzip' not found (apt-get install -y unzip)" >&2; exit 1; }
command -v "$AAPT" >/dev/null || { echo "android-prepare: '$AAPT' not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

mkdir -p "$AAR_DIR" "$WORK" "$CLASSES" "$TEST_CLASSES"

# unpack_aars <dir with *.aar> <class output dir>
unpack_aars() {
  local src=$1 out=$2 aar name dest stamp jar
  [ -d "$src" ] || return 0
  mkdir -p "$out/META-INF/aar-stamps"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dest=$AAR_DIR/$name
    # stamp lives inside the class output dir: if that dir is wiped, classes are extracted again
    stamp=$out/META-INF/aar-stamps/$name
    if [ -f "$stamp" ] && [ "$stamp" -nt "$aar" ] && [ -d "$dest" ]; then continue; fi
    rm -rf "$dest"; mkdir -p "$dest"
    unzip -q -o "$aar" -d "$dest"
    for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # -o overwrite, entry timestamps kept (old), so the compiler does not see a "changed dependency"
      unzip -q -o "$jar" -d "$out"
    done
    touch "$stamp"
    echo "android-prepare: unpacked $name"
  done
}

unpack_aars "$AAR_FILES" "$CLASSES"
unpack_aars "$AAR_TEST_FILES" "$TEST_CLASSES"

# ---- aapt -----------------------------------------------------------------------------------
main_aars=()
if [ -d "$AAR_FILES" ]; then
  for aar in "$AAR_FILES"/*.aar; do [ -e "$aar" ] && main_aars+=("$(basename "$aar" .aar)"); done
fi

res_args=()
[ -d "$RES" ] && res_args+=(-S "$RES")
packages=()
for name in "${main_aars[@]}"; do
  d=$AAR_DIR/$name
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # a library needs its own R class only if its R.txt is not empty
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# the project's own com.hyphenate.easeui files use an R of that package, with the app's ids
packages+=(com.hyphenate.easeui)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$ASSETS" ] && asset_args+=(-A "$ASSETS")
for name in "${main_aars[@]}"; do
  [ -n "$(ls -A "$AAR_DIR/$name/assets" 2>/dev/null)" ] && asset_args+=(-A "$AAR_DIR/$name/assets")
done

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}"
     -I "$FRAMEWORK_RES"
     -J "$WORK/r" -F "$WORK/resources.ap_")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")

# skip aapt when nothing it reads is newer than its last output and the command line is the same
stamp=$WORK/aapt.stamp
printf '%q ' "${cmd[@]}" > "$WORK/aapt.cmd.new"
if [ -f "$stamp" ] && [ -f "$RES_APK" ] && [ -d "$R_DIR" ] && cmp -s "$WORK/aapt.cmd.new" "$WORK/aapt.cmd" \
   && [ -z "$(find "$MANIFEST" "$RES" "$ASSETS" "$AAR_FILES" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  echo "android-prepare: resources up to date"
  exit 0
fi

rm -rf "$WORK/r"; mkdir -p "$WORK/r"
echo "android-prepare: $(printf '%q ' "${cmd[@]}")" > "$WORK/aapt.log"
"${cmd[@]}" >> "$WORK/aapt.log" 2>&1 || { cat "$WORK/aapt.log" >&2; exit 1; }
grep -iE 'warning|error' "$WORK/aapt.log" | head -20 || true

# copy R.java files over only when their content changed (keeps mtimes -> no needless recompiles)
mkdir -p "$R_DIR"
(cd "$WORK/r" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$WORK/r/$f" "$R_DIR/$f"; then mkdir -p "$(dirname "$R_DIR/$f")"; cp "$WORK/r/$f" "$R_DIR/$f"; fi
done
# drop R.java files that aapt no longer generates
(cd "$R_DIR" && find . -name '*.java') | while read -r f; do
  [ -f "$WORK/r/$f" ] || rm -f "$R_DIR/$f"
done
cp "$WORK/resources.ap_" "$RES_APK"
mv "$WORK/aapt.cmd.new" "$WORK/aapt.cmd"
touch "$stamp"
echo "android-prepare: aapt done, packages: $(basename "$MANIFEST") + ${extra//:/ }"
