#!/bin/bash
# Unzips each AAR into target/aars/<name>/ and its classes.jar (and libs/*.jar) into target/classes,
# then mends the library resource forms that Debian's aapt v1 refuses.
set -e
target=$1
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    grep -rl '"@id/' "$dir/res" --include='*.xml' | grep '/layout' | xargs -r sed -i 's/"@id\//"@+id\//g'
    grep -rl '<id name=' "$dir/res/values"* 2>/dev/null | xargs -r sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g'
    if [[ $name == constraintlayout-* ]]; then
      find "$dir/res" -name '*.xml' | xargs -r perl -0pi -e 's/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g'
    fi
  fi
  touch "$dir/.done"
done
