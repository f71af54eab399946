#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unzips every AAR that maven-dependency-plugin copied (Maven has no 'aar' unarchiver) + libs/*.aar
#     and merges its classes.jar (+ libs/*.jar) into the main or test class output dir;
#  2. runs aapt (aapt1, Debian package 'aapt'; ANDROID_AAPT=aapt2 for aapt2) over the app res dirs
#     (first = highest priority) + every main AAR's res/, writing R.java for the app package, for
#     --extra-packages and for every AAR package whose R is used, and the binary resource apk (.ap_)
#     that Robolectric loads via src/test/resources/com/android/tools/test_config.properties.
set -euo pipefail

res_dirs=() extra=""
while [ $# -gt 0 ]; do
  case "$1" in
    --manifest) manifest=$2;; --gen) gendir=$2;; --apk) apk=$2;;
    --main-aars) main_aars=$2;; --test-aars) test_aars=$2;;
    --classes) classes=$2;; --test-classes) test_classes=$2;;
    --extra-packages) extra=$2;; --res) res_dirs+=("$2");;
    --local-aars) local_aars=$2;;
    *) echo "unknown option $1" >&2; exit 2;;
  esac
  shift 2
done
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: run tools/install-android-build-deps.sh" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework not found: run tools/install-android-build-deps.sh" >&2; exit 1; }

# unpack_aars AAR_FILES_DIR CLASSES_DIR -> one dir per AAR next to the .aar files (name without .aar)
unpack_aars() {
  local dir=$1 out=$2 aar x
  mkdir -p "$out"
  [ -d "$dir" ] || return 0
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    x=${aar%.aar}
    rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
  done
  return 0
}
# AARs that are not in any Maven repository (e.g. JitPack-only libs) can be dropped into libs/*.aar
mkdir -p "$main_aars"
if [ -n "${local_aars:-}" ] && [ -d "$local_aars" ]; then
  for f in "$local_aars"/*.aar; do [ -e "$f" ] && cp -p "$f" "$main_aars/"; done
fi
unpack_aars "$main_aars" "$classes"
unpack_aars "$test_aars" "$test_classes"

args=()
for d in "${res_dirs[@]}"; do [ -d "$d" ] && args+=(-S "$d"); done
pkgs=()
[ -n "$extra" ] && IFS=: read -r -a pkgs <<< "$extra"
for x in $(find "$main_aars" -mindepth 1 -maxdepth 1 -type d | LC_ALL=C sort); do
  [ -f "$x/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*\(^\|[[:space:]]\)package="\([^"]*\)".*/\2/p' "$x/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
  # the pre-AndroidX support AARs are there for their classes; their res repeat androidx core's
  case "$(basename "$x")" in support-*) continue;; esac
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then args+=(-S "$x/res"); fi
done
# Only generate R for AAR packages whose R is actually referenced by some AAR's bytecode (10 of 35 here);
# full R copies for every package cost several seconds of kotlinc/javac time. ANDROID_R_ALL=1 disables the filter.
if [ "${ANDROID_R_ALL:-0}" != 1 ]; then
  used=$( { for j in "$main_aars"/*/classes.jar "$main_aars"/*/libs/*.jar; do
              if [ -f "$j" ]; then unzip -p "$j" '*.class' 2>/dev/null || true; fi; done; } \
         | { grep -a -o '[A-Za-z][A-Za-z0-9_$/]*/R\$' || true; } | sed 's#/R\$$##; s#/#.#g' | LC_ALL=C sort -u)
  filtered=()
  [ -n "$extra" ] && IFS=: read -r -a filtered <<< "$extra"
  for p in "${pkgs[@]}"; do if grep -qxF "$p" <<< "$used"; then filtered+=("$p"); fi; done
  pkgs=("${filtered[@]}")
fi
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)

rm -rf "$gendir"; mkdir -p "$gendir" "$(dirname "$apk")"
if [ "${ANDROID_AAPT:-aapt}" = aapt2 ]; then
  # aapt2: compile every res dir to a .zip of .flat files, then link. Overlay order: libraries first, app res last
  # (last -R wins), i.e. the reverse of aapt1's -S order (first -S wins).
  flatdir=$(dirname "$apk")/flat; mkdir -p "$flatdir"
  overlays=() i=0
  for ((k=${#args[@]}-1; k>=1; k-=2)); do
    d=${args[k]}; i=$((i+1)); z="$flatdir/$(printf %03d $i)-$(basename "$(dirname "$d")")-$(basename "$d").zip"
    aapt2 compile --dir "$d" -o "$z"
    overlays+=(-R "$z")
  done
  aapt2 link -o "$apk" -I "$framework" --manifest "$manifest" --auto-add-overlay \
    --java "$gendir" ${extra_pkgs:+--extra-packages "$extra_pkgs"} "${overlays[@]}"
else
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" -I "$framework" -J "$gendir" -F "$apk" \
    ${extra_pkgs:+--extra-packages "$extra_pkgs"} \
    "${args[@]}"
fi
