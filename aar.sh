# Run by Maven (process-sources) after maven-dependency-plugin copied every AAR to target/dependency:
# AAR classes go to target/classes; aapt links the app's and the AARs' res/ plus assets/ into
# target/res.apk (read by Robolectric) and writes R.java for the app and every AAR package.
set -e
cd target
rm -rf classes test-classes r  # never keep classes with stale inlined R ids
mkdir -p classes r
S= P=
for f in dependency/*.aar; do
  d=${f%.aar}
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d classes
  mkdir -p $d/res
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# aapt v1 does not know the <id name=".."/> shorthand
sed -i 's/<id \(name="[^"]*"\) *\/>/<item \1 type="id"\/>/g' dependency/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $S \
  -A ../src/main/assets -J r --extra-packages ${P#:} -F res.apk
javac -nowarn -d classes $(find r -name R.java)
rm -rf dependency  # copied afresh each build, so a changed version leaves nothing stale
