# Unpacks each AAR (classes onto the class path, res/ and package for aapt) and makes R and the resource package.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aarx src/main/assets
S="-S src/main/res"; P=""
for a in $T/aar/*.aar; do
  d=$T/aarx/$(basename $a .aar)
  if [ ! -d $d ]; then
    mkdir -p $d; (cd $d && unzip -q -o ../../../$a)
    [ -f $d/classes.jar ] && (cd $T/classes && unzip -o -q ../../$d/classes.jar -x 'META-INF/*' 2>/dev/null || true)
  fi
  case $(basename $d) in androidx.*) continue;; esac
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && P="$P:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app-res.ap_ --extra-packages ${P#:} > $T/aapt.log 2>&1 || { grep -v 'nothing matches overlay' $T/aapt.log; exit 1; }
