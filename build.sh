set -e
npm install
mvn -q dependency:copy-dependencies
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
P=
mkdir -p classes lib aar
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  mkdir -p $d/res
  aapt2 compile --dir $d/res -o lib/${d#aar/}.zip
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o lib/capacitor.zip
aapt2 compile --dir ../src/main/res -o app.zip
aapt2 link -o app.ap_ -I dependency/android-all-*.jar --manifest ../src/main/AndroidManifest.xml \
  -A ../src/main/assets -A $C/assets lib/*.zip --auto-add-overlay -R app.zip \
  --java r --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d classes -cp "classes:dependency/*" $(find $C/java r ../src -name '*.java')
java -cp "classes:dependency/*:../src/test/resources" org.junit.runner.JUnitCore com.quabenex.app.MainActivityTest
