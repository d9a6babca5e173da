#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources.

usage: android.py BASEDIR BUILD_DIR FILES_LIST

1. Links the sources that FILES_LIST names (glob patterns under the project, in src/main/java or
   stubs/java, one a line) into BUILD_DIR/selected-src, the build's source directory.
2. Unpacks the classes of every AAR (unpacked by maven-dependency-plugin into BUILD_DIR/aar-files) into
   BUILD_DIR/classes, so that they are on the compile and test class paths.
3. Builds the shipped databases (src/main/db/NAME.schema.sql + NAME.data.sql -> assets/NAME).
4. Runs Debian's aapt over the app's res and the AARs' res: R.java for the app and every library
   package, and the resource apk that Robolectric loads through test_config.properties. R and
   BuildConfig are compiled into BUILD_DIR/classes here, and only when an input of aapt changed.
"""
import glob, hashlib, os, re, shutil, sqlite3, subprocess, sys, zipfile

base, out, files_list = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages, besides the libraries', whose R the code imports: the app's resources under those names too.
EXTRA_R = ["com.quanefen.sight", "com.google.firebase.abt"]


ROOTS = ("src/main/java/", "stubs/java/")


def select_sources():
    """Links every listed file into BUILD_DIR/selected-src under its package path."""
    sel = os.path.join(out, "selected-src")
    shutil.rmtree(sel, ignore_errors=True)
    count = 0
    for line in open(files_list, encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        matches = glob.glob(os.path.join(base, line), recursive=True)
        if not matches:
            sys.exit(f"build-files: nothing matches {line}")
        for path in matches:
            if not os.path.isfile(path) or not path.endswith((".kt", ".java")):
                continue
            rel = os.path.relpath(path, base)
            root = next((r for r in ROOTS if rel.startswith(r)), None)
            if root is None:
                sys.exit(f"build-files: {rel} is outside {ROOTS}")
            dest = os.path.join(sel, rel[len(root):])
            if os.path.lexists(dest):
                continue
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)
            count += 1
    print(f"android.py: {count} source files selected")


def aars():
    """(directory, package) of every AAR, unpacked from BUILD_DIR/aar-files into BUILD_DIR/aars."""
    result = []
    for f in glob.glob(os.path.join(out, "aar-files", "*.aar")):
        d = os.path.join(out, "aars", os.path.basename(f)[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(f) as z:
                z.extractall(d)
    for d in sorted(glob.glob(os.path.join(out, "aars", "*"))):
        manifest = os.path.join(d, "AndroidManifest.xml")
        if not os.path.isfile(manifest):
            continue
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        result.append((d, m.group(1) if m else None))
    return result


def unpack_classes(libs):
    classes = os.path.join(out, "classes")
    os.makedirs(classes, exist_ok=True)
    for d, _ in libs:
        stamp = os.path.join(d, ".unpacked")
        if os.path.exists(stamp):
            continue
        for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if name.endswith("/") or name.startswith("META-INF/MANIFEST"):
                            continue
                        z.extract(name, classes)
        open(stamp, "w").close()


DIMEN_PERCENT = re.compile(r'<dimen name="([^"]+)">([^<]*%)</dimen>')
ANDROID_ATTR_FORMAT = re.compile(r'<attr format="[^"]*" (name="android:[A-Za-z]+")')


def fixed_library_res(d):
    """A copy of an AAR's res/ that API 29's aapt takes (see BUILD-NOTES.md)."""
    res = os.path.join(d, "res")
    fixed = os.path.join(d, "res-aapt")
    if not os.path.isdir(res):
        return None
    if os.path.isdir(fixed):
        return fixed
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)", folder)
        if (m and int(m.group(1)) >= 30) or "-watch" in folder:
            continue
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            dest = os.path.join(fixed, folder, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(path, dest)
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = "\n".join(l for l in text.split("\n") if "<macro" not in l and "android:lStar" not in l)
            text = DIMEN_PERCENT.sub(r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            text = ANDROID_ATTR_FORMAT.sub(r"<attr \1", text)
            if folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            open(dest, "w", encoding="utf-8").write(text)
    return fixed


def build_databases(assets):
    for schema in glob.glob(os.path.join(base, "src/main/db/*.schema.sql")):
        name = os.path.basename(schema)[: -len(".schema.sql")]
        data = schema.replace(".schema.sql", ".data.sql")
        target = os.path.join(assets, name + ".sqlite")
        if os.path.exists(target):
            os.remove(target)
        db = sqlite3.connect(target)
        db.executescript(open(schema, encoding="utf-8").read())
        if os.path.exists(data):
            db.executescript(open(data, encoding="utf-8").read())
        db.commit()
        db.close()


def write_build_config(gen, package, manifest_text):
    """BuildConfig for the app's package, as an Android build writes it (a release build)."""
    code = re.search(r'android:versionCode="(\d+)"', manifest_text).group(1)
    name = re.search(r'android:versionName="([^"]+)"', manifest_text).group(1)
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "BuildConfig.java"), "w", encoding="utf-8") as f:
        f.write(f"package {package};\n\npublic final class BuildConfig {{\n"
                f"  public static final boolean DEBUG = false;\n"
                f"  public static final String APPLICATION_ID = \"{package}\";\n"
                f"  public static final String BUILD_TYPE = \"release\";\n"
                f"  public static final int VERSION_CODE = {code};\n"
                f"  public static final String VERSION_NAME = \"{name}\";\n}}\n")


# Framework attributes newer than API 29's framework-res, which aapt can't name: the libraries read
# them through these styleable indexes, so they are put back with their real ids.
NEWER_ANDROID_ATTRS = {"ColorStateListItem": {"lStar": 0x01010647}}


def add_stripped_attrs(path):
    text = open(path, encoding="utf-8").read()
    for styleable, attrs in NEWER_ANDROID_ATTRS.items():
        m = re.search(r"(int\[\] %s = \{)([^}]*)(\})" % styleable, text)
        if not m:
            continue
        old = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", m.group(2))]
        new = sorted(old + list(attrs.values()))
        text = text[:m.start(2)] + "\n            " + ", ".join("0x%08x" % v for v in new) + "\n        " + text[m.end(2):]
        text = re.sub(r"(int %s_(\w+) = )(\d+);" % styleable,
                      lambda f: "%s%d;" % (f.group(1), new.index(old[int(f.group(3))])), text)
        fields = "".join("        public static final int %s_android_%s = %d;\n" % (styleable, name, new.index(v))
                         for name, v in attrs.items())
        text = text.replace("public static final int[] %s = {" % styleable,
                            fields.lstrip() + "        public static final int[] %s = {" % styleable, 1)
    open(path, "w", encoding="utf-8").write(text)


def resource_inputs_hash(libs):
    """A hash of everything aapt and the databases are made from."""
    digest = hashlib.sha256()
    paths = [os.path.join(base, "build/android.py"), os.path.join(base, "src/main/AndroidManifest.xml")]
    for folder in ["src/main/res", "src/main/assets", "src/main/db"]:
        for root, dirs, files in os.walk(os.path.join(base, folder)):
            dirs.sort()
            paths += [os.path.join(root, f) for f in sorted(files)]
    for path in paths:
        digest.update(os.path.relpath(path, base).encode())
        with open(path, "rb") as f:
            digest.update(hashlib.sha256(f.read()).digest())
    digest.update("\n".join(d for d, _ in libs).encode())
    return digest.hexdigest()


def compile_generated(gen):
    """R and BuildConfig into BUILD_DIR/classes, which is on the compile and test class paths."""
    sources = [os.path.join(root, f) for root, _, files in os.walk(gen) for f in files if f.endswith(".java")]
    listing = os.path.join(out, "generated-sources.txt")
    with open(listing, "w", encoding="utf-8") as f:
        f.write("\n".join(sources))
    result = subprocess.run(["javac", "-J-Xmx3g", "-nowarn", "-encoding", "UTF-8", "--release", "17",
                             "-d", os.path.join(out, "classes"), "@" + listing], capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit("javac failed on the generated R classes")


def run_aapt(libs):
    stamp = os.path.join(out, "resources.stamp")
    inputs = resource_inputs_hash(libs)
    if os.path.exists(stamp) and open(stamp).read() == inputs:
        return
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    app_package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    assets = os.path.join(out, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    if os.path.isdir(os.path.join(base, "src/main/assets")):
        shutil.copytree(os.path.join(base, "src/main/assets"), assets)
    os.makedirs(assets, exist_ok=True)
    build_databases(assets)
    gen = os.path.join(out, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res_dirs = [os.path.join(base, "src/main/res")]
    packages = list(EXTRA_R)
    for d, package in libs:
        # The support library before androidx gives classes only: its res repeats androidx's attributes.
        if package and package.startswith("android.support."):
            continue
        fixed = fixed_library_res(d)
        if fixed and package:
            res_dirs.append(fixed)
        if package and package != app_package and package not in packages:
            packages.append(package)
    write_build_config(gen, app_package, open(manifest, encoding="utf-8").read())
    apk = os.path.join(out, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--extra-packages", ":".join(packages), "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", apk, "-A", assets]
    for r in res_dirs:
        if os.path.isdir(r):
            cmd += ["-S", r]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit("aapt failed")
    for root, _, files in os.walk(gen):
        if "R.java" in files:
            add_stripped_attrs(os.path.join(root, "R.java"))
    config = os.path.join(out, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_custom_package={app_package}\n")
    compile_generated(gen)
    # Classes compiled before hold the old resource ids as constants: javac compiles them all again.
    shutil.rmtree(os.path.join(out, "maven-status", "maven-compiler-plugin"), ignore_errors=True)
    with open(stamp, "w") as f:
        f.write(inputs)


select_sources()
libraries = aars()
unpack_classes(libraries)
run_aapt(libraries)
