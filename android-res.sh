#!/bin/sh
# Run by Maven at generate-sources with the ':'-separated AAR paths Maven resolved.
# Unpacks them to target/aar, merges their classes into target/classes (so javac and
# the tests see them), and runs aapt: R.java for the app and for every library
# package, plus target/resources.ap_ for Robolectric.
set -e
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  echo "missing tools: apt-get install -y aapt android-framework-res unzip" >&2; exit 1
fi
T=target
if [ "$(cat $T/classes/.aars 2>/dev/null)" != "$1" ] || [ ! -d $T/aar ]; then  # AAR set changed: afresh
  rm -rf $T/aar $T/classes
  mkdir -p $T/aar $T/classes
  for f in $(echo "$1" | tr ':' ' '); do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
  done
  echo "$1" > $T/classes/.aars
fi
RES="" PKGS=""
for f in $(echo "$1" | tr ':' ' '); do
  d=$T/aar/$(basename "$f" .aar)
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
rm -rf $T/r.new && mkdir -p $T/r.new $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -I $FW \
  --extra-packages "${PKGS#:}" -J $T/r.new -F $T/resources.ap_
# replace only changed R.java files, so an unchanged build is not recompiled
(cd $T/r.new && find . -name R.java) | while read -r f; do
  cmp -s "$T/r.new/$f" "$T/generated-sources/r/$f" || { mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r.new/$f" "$T/generated-sources/r/$f"; }
done
