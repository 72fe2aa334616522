# Unpacks the AARs and makes R and target/app.apk.
set -e
cd target
for f in $(sed -n 's/.*:aar=//p' deps); do
  d=aar/$(basename $f .aar)
  mkdir -p $d && unzip -qo $f -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J . -F app.apk
javac -d classes $(find . -name R.java)
