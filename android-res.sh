#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) with the project's folder and its
# build folder (target/ unless -Dbuild.dir says otherwise), after
# maven-dependency-plugin:copy-dependencies has copied every AAR dependency to
# target/aar/<scope>/<groupId>.<artifactId>-<version>.aar.
#
#  0. unzips each AAR into target/aar/<scope>/<same name without .aar>/;
#  1. puts the AARs' classes.jar (and libs/*.jar) on the class path: compile
#     scope ones are extracted into target/classes, test scope ones into
#     target/test-classes (Maven puts no AAR on a class path by itself);
#  2. runs Debian's aapt over src/main/res plus every AAR's res/, linked
#     against Debian's framework-res.apk: it writes R.java for the app package
#     (final ids, so @BindView(R.id.x) compiles) and for every library package
#     (--extra-packages) into target/generated-sources/r, and the compiled
#     resources into target/resources.ap_;
#  3. writes target/test-classes/com/android/tools/test_config.properties so
#     that Robolectric loads target/resources.ap_ (binary resources).
set -euo pipefail

basedir=$(cd "${1:-.}" && pwd)
target=$(mkdir -p "${2:-$basedir/target}" && cd "${2:-$basedir/target}" && pwd)
aars="$target/aar"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
manifest="$basedir/src/main/AndroidManifest.xml"

# --- Debian's aapt and framework-res.apk --------------------------------------
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "android-res.sh: installing Debian packages aapt android-framework-res" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq >/dev/null
    apt-get install -y -qq aapt android-framework-res >/dev/null
  fi
fi
command -v aapt >/dev/null 2>&1 || { echo "android-res.sh: aapt not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res.sh: $framework not found (apt-get install android-framework-res)" >&2; exit 1; }

# --- AAR classes onto the class path ------------------------------------------
extract_jars() { # $1 = unpacked AAR dir, $2 = class output dir
  local jar
  mkdir -p "$2"
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    (cd "$2" && unzip -qo "$jar")
  done
}

for aar in "$aars"/*/*.aar; do
  [ -f "$aar" ] || continue
  rm -rf "${aar%.aar}" && mkdir -p "${aar%.aar}"
  unzip -qo "$aar" -d "${aar%.aar}"
done

lib_res=()
lib_pkgs=()
if [ -d "$aars/compile" ]; then
  while IFS= read -r m; do
    d=$(dirname "$m")
    extract_jars "$d" "$target/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      lib_res+=(-S "$d/res")
    fi
    # an R class for every library that has resources of its own or uses
    # its dependencies' ones (non-empty R.txt), as the Android build does
    if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n1)
      case " ${lib_pkgs[*]-} " in *" $pkg "*) ;; *) [ -n "$pkg" ] && lib_pkgs+=("$pkg") ;; esac
    fi
  done < <(find "$aars/compile" -name AndroidManifest.xml | sort)
fi
if [ -d "$aars/test" ]; then
  while IFS= read -r m; do
    extract_jars "$(dirname "$m")" "$target/test-classes"
  done < <(find "$aars/test" -name AndroidManifest.xml | sort)
fi

# --- resources: R.java + resources.ap_ ----------------------------------------
rm -rf "$gen" && mkdir -p "$gen"
extra=()
if [ ${#lib_pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${lib_pkgs[*]}")")
fi
app_res=()
[ -d "$basedir/src/main/res" ] && app_res=(-S "$basedir/src/main/res")
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$manifest" \
  -I "$framework" \
  "${app_res[@]}" "${lib_res[@]}" "${assets[@]}" \
  -J "$gen" \
  -F "$target/resources.ap_" \
  "${extra[@]}"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
# the app's Manifest.java is checked in: drop the copy aapt writes for its permission
rm -f "$gen/${app_pkg//.//}/Manifest.java"

# --- Robolectric: binary resources from the apk aapt made -----------------------
cfg="$target/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-res.sh: R.java for $app_pkg and ${#lib_pkgs[@]} library packages, $target/resources.ap_"
