#!/usr/bin/env bash
# Build step, run by Maven in target/ (generate-resources): unpacks each AAR that
# maven-dependency-plugin copied to aars/<scope>/ onto the classpath, builds the resource
# table (resources.ap_) with Debian's aapt and compiles the libraries' R classes.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf aar-unpacked r-gen && mkdir -p aar-unpacked r-gen classes test-classes
res_args=()
packages=()
for scope in compile test; do
  [ -d "aars/$scope" ] || continue
  destination=classes
  [ "$scope" = test ] && destination=test-classes
  for aar in aars/"$scope"/*.aar; do
    dir=aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -qo "$dir/classes.jar" -d "$destination" -x META-INF/MANIFEST.MF > /dev/null
    fi
    if [ -d "$dir/res" ]; then
      # Debian's aapt is older than these libraries: it knows neither <id> nor android:lStar.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f --auto-add-overlay --non-constant-id \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res_args[@]}" \
  -I "$framework" -F resources.ap_ -m -J r-gen --extra-packages "$extra"
# The app keeps its own R.java (its ids are pinned in res/values/public.xml).
rm -f r-gen/com/telsavia/app/R.java
javac -nowarn -encoding UTF-8 -d classes $(find r-gen -name R.java)
