#!/bin/bash
set -euo pipefail
shopt -s nullglob
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt.sh: needs Debian packages: apt-get install aapt android-framework-res unzip" >&2
  exit 1
fi
T=${1:-$PWD/target}
rm -rf "$T/aar-x" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/flat" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

for aar in "$T"/aar-test/*.aar; do                      # Robolectric's own AARs
  d=$T/aar-x/test-$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$d"
  unzip -qo "$d/classes.jar" -d "$T/test-classes"
done

LIBS=() PKGS=()
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar-x/$n
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d "$T/classes"             # onto javac's + surefire's classpath
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$d/res" -o "$T/flat/$n.zip"
    LIBS+=("$T/flat/$n.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # an R class for this library only if its code refers to it (grep -c reads all: no SIGPIPE)
  if [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then PKGS+=("$pkg"); fi
done

# ids of the hand-written R (appclient/hebron/R*.java, out of the compile) stay as they are
# (every declaration of a line; any blanks after `int`; names that are not ASCII)
awk '/static final class/ {t=$5} t!="styleable" { l=$0
  while (match(l, /int[ \t]+[^ \t=;]+[ \t]*=[ \t]*(0x[0-9a-fA-F]+|[0-9]+)[ \t]*;/)) {
    s=substr(l,RSTART+3,RLENGTH-4); l=substr(l,RSTART+RLENGTH); gsub(/[ \t]/,"",s); split(s,a,/=/); v=a[2]
    if (v !~ /^0x/) v=sprintf("0x%08x", v+0)
    printf "es.caldevo.matchpoint.appclient.hebron:%s/%s = %s\n", t, a[1], v } }' \
  src/main/java/es/caldevo/matchpoint/appclient/hebron/R*.java > "$T/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml -o "$T/resources.ap_" \
  -A src/main/assets --auto-add-overlay "${LIBS[@]}" -R "$T/flat/app.zip" --stable-ids "$T/stable-ids.txt" \
  --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  --output-text-symbols "$T/R.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
PROPS
