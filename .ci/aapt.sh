#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt 1 (run by Maven at generate-sources, from the project root):
# unpacks the AARs that Maven copied to target/aar, links their res with src/main/res into target/resources.ap_,
# pins every resource that R.java names to R.java's number, and writes R for the libraries.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools
pkgs=() ; resdirs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  out=$T/classes; case $(basename "$d") in androidx.test.*) out=$T/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
link() { aapt package -f -m --auto-add-overlay --non-constant-id -I $FW -M src/main/AndroidManifest.xml \
  --extra-packages "$extra" "$@" "${resdirs[@]}"; }

# pass 1: which resources exist
rm -rf $T/sym $T/res && mkdir -p $T/sym $T/gen1 && cp -r src/main/res $T/res
link -J $T/gen1 --output-text-symbols $T/sym -S src/main/res
# pass 2: pins from R.java for those that exist, one pin for each type that R.java lacks
awk -v OFS=' ' '
  FNR==NR { have[$2" "$3]=1; if (!($2 in seen)) { seen[$2]=1; order[++n]=$2; first[$2]=$3 } next }
  match($0, /class [a-z]+ /) { t=substr($0, RSTART+6, RLENGTH-7) }
  match($0, /int [A-Za-z0-9_]+ = [0-9]+;/) { split(substr($0, RSTART+4, RLENGTH-5), a, " = ")
    if (t!="styleable" && have[t" "a[1]] && !done[t" "a[1]]++) pin[t" "a[1]]=a[2]; tid[t]=int(a[2]/65536)%256; if (a[2]>max[t]) max[t]=a[2] }
  END { print "<resources>"; free="2 4 9 10 12 14 15 18 20 21 22 23 24"; split(free, f, " "); k=1
    for (p in pin) { split(p, b, " "); nm=b[2]; if (b[1]=="style") gsub("_", ".", nm)
      if (b[1]=="id") print "<item type=\"id\" name=\"" nm "\"/>"
      printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", b[1], nm, pin[p]; pinned[b[1]]=1 }
    for (i=1; i<=n; i++) { ty=order[i]; if (ty=="styleable" || pinned[ty]) continue
      nm=first[ty]; if (ty=="style") gsub("_", ".", nm)
      id=(ty in tid) ? max[ty]+1 : 2130706432+f[k++]*65536
      printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", ty, nm, id }
    print "</resources>" }' \
  <(awk '{print $1, $2, $3}' $T/sym/R.txt) src/main/java/com/example/kontxmobile/R.java src/main/java/androidx/cardview/R.java \
  > $T/res/values/public.xml
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
link -J $T/generated-sources/r -F $T/resources.ap_ -S $T/res
rm -f $T/generated-sources/r/com/example/kontxmobile/R.java $T/generated-sources/r/androidx/cardview/R.java
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.example.kontxmobile\n" \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
