#!/usr/bin/env python3
"""AAR classes and Android resources for a plain Maven build, with Debian's aapt (v1).

Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
(direct and transitive) to target/aars/.   usage: android_res.py BASEDIR TARGETDIR
  target/classes/              classes.jar (+ libs/*.jar) of every AAR: seen by kotlinc, javac, surefire
  target/aar-res/<aar>/        the AARs' res/ (patched for aapt v1, see patch()) and assets/
  target/resources.ap_         app + AAR resources, compiled by aapt against framework-res (API 29)
  target/generated-sources/r/  R.java of the app (all symbols) and of each AAR package (its R.txt)
  target/test-classes/com/android/tools/test_config.properties   read by Robolectric
"""
import io, pathlib, re, shutil, subprocess, sys, zipfile

FW, FW_API = '/usr/share/android-framework-res/framework-res.apk', 29  # Debian: Android 10
# android: attributes newer than API 29 that AAR resources use: name -> (format, android.R.attr id)
NEW_ANDROID_ATTRS = {'lStar': ('float', 0x01010647)}

base, out = (pathlib.Path(a).resolve() for a in sys.argv[1:3])
manifest, classes = base / 'src/main/AndroidManifest.xml', out / 'classes'
gen, aar_res, aapt_r = out / 'generated-sources/r', out / 'aar-res', out / 'aapt-r'
inputs = [pathlib.Path(__file__), manifest, *sorted((out / 'aars').glob('*.aar')),
          *sorted(f for d in ('res', 'assets') for f in (base / 'src/main' / d).rglob('*'))]
stamp, state = out / 'android_res.stamp', '\n'.join(f'{f} {f.stat().st_mtime_ns}' for f in inputs)
cfg = out / 'test-classes/com/android/tools/test_config.properties'
if stamp.exists() and stamp.read_text() == state and cfg.exists():
    sys.exit(0)  # nothing changed since the last run
for d in (gen, aar_res, aapt_r):
    shutil.rmtree(d, ignore_errors=True)
    d.mkdir(parents=True)


def package_of(xml):
    m = re.search(r'package="([^"]+)"', xml)
    return m and m.group(1)


def patch(res):
    """Rewrite aapt2-only constructs in an AAR's res/ into what aapt v1 accepts."""
    for d in list(res.iterdir()):  # v30+ qualifiers need framework resources newer than API 29
        m = re.search(r'-v(\d+)$', d.name)
        if m and int(m.group(1)) > FW_API:
            shutil.rmtree(d)
    files = {f: f.read_text(encoding='utf-8') for f in res.rglob('*.xml')}
    macros, used_ids, ids = {}, set(), set()
    for t in files.values():
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
        used_ids.update(re.findall(r'"@id/(\w+)"', t))
        ids.update(re.findall(r'<id name="(\w+)"', t))
        ids.update(re.search(r'name="(\w+)"', i).group(1)
                   for i in re.findall(r'<item\b[^>]*\btype="id"[^>]*>', t))
    for f, t in files.items():
        o = t
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)  # <macro>: inline its value
        t = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', t)
        t = re.sub(r'<dimen name="(\w+)">([^<]*%)</dimen>',
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        if t != o:
            f.write_text(t, encoding='utf-8')
    if used_ids - ids:  # aapt v1 rejects "@id/x" before (or without) a "@+id/x"
        (res / 'values').mkdir(exist_ok=True)
        (res / 'values/aapt1_ids.xml').write_text('<resources>\n' + ''.join(
            f'  <item type="id" name="{i}"/>\n' for i in sorted(used_ids - ids)) + '</resources>\n')


# 1. every AAR: classes -> target/classes, res/ + assets/ -> target/aar-res, package + R.txt
res_dirs, asset_dirs, lib_symbols = [], [], {}
for aar in sorted((out / 'aars').glob('*.aar')):
    with zipfile.ZipFile(aar) as z:
        names, dest = z.namelist(), aar_res / aar.stem
        for jar in (n for n in names if n == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', n)):
            with zipfile.ZipFile(io.BytesIO(z.read(jar))) as j:
                j.extractall(classes, [n for n in j.namelist() if not n.endswith(
                    ('META-INF/MANIFEST.MF', 'module-info.class'))])
        z.extractall(dest, [n for n in names if n.startswith(('res/', 'assets/')) and n[-1] != '/'])
        if (dest / 'res').is_dir():
            patch(dest / 'res')
            res_dirs += ['-S', str(dest / 'res')]
        if (dest / 'assets').is_dir():
            asset_dirs += ['-A', str(dest / 'assets')]
        r_txt = z.read('R.txt').decode() if 'R.txt' in names else ''
        pkg = package_of(z.read('AndroidManifest.xml').decode())
        if r_txt.strip() and pkg:
            lib_symbols.setdefault(pkg, set()).update(
                tuple(line.split()[:3]) for line in r_txt.splitlines() if line.strip())

# 2. a tiny "android" package that declares the post-API-29 attributes, included next to framework-res
stub = out / 'android-stub'
shutil.rmtree(stub, ignore_errors=True)
(stub / 'res/values').mkdir(parents=True)
(stub / 'AndroidManifest.xml').write_text('<manifest package="android"/>\n')
(stub / 'res/values/public.xml').write_text('<resources>\n' + ''.join(
    f'  <attr name="{n}" format="{f}"/>\n  <public type="attr" name="{n}" id="{i:#010x}"/>\n'
    for n, (f, i) in NEW_ANDROID_ATTRS.items()) + '</resources>\n')


def aapt(*args):
    if not (shutil.which('aapt') and pathlib.Path(FW).exists()):
        sys.exit('android_res: needs Debian\'s aapt: apt-get install aapt android-framework-res')
    p = subprocess.run(['aapt', *args], capture_output=True, text=True)
    noise = ('entry count inconsistent', 'is beyond type entryCount')  # from the stub's sparse ids
    sys.stderr.write(''.join(l + '\n' for l in (p.stdout + p.stderr).splitlines()
                             if l.strip() and not any(s in l for s in noise)))
    if p.returncode:
        sys.exit(f'aapt failed ({p.returncode})')


aapt('package', '-f', '-x', '-M', str(stub / 'AndroidManifest.xml'), '-S', str(stub / 'res'),
     '-F', str(stub) + '.apk')

# 3. app + AAR resources: app first (it wins), then the AARs as auto-added overlays
if (base / 'src/main/assets').is_dir():
    asset_dirs = ['-A', str(base / 'src/main/assets'), *asset_dirs]
aapt('package', '-f', '-m', '--auto-add-overlay', '-M', str(manifest), '-I', FW, '-I', str(stub) + '.apk',
     '-S', str(base / 'src/main/res'), *res_dirs, *asset_dirs,
     '-J', str(aapt_r), '--output-text-symbols', str(out), '-F', str(out / 'resources.ap_'))

# 4. R classes: the app's (every symbol) and each AAR package's (its R.txt), with the final values
final = {}
for line in (out / 'R.txt').read_text().splitlines():
    kind, typ, name, value = line.split(maxsplit=3)
    final[typ, name] = (kind, value)
app_pkg = package_of(manifest.read_text())
lib_symbols[app_pkg] = {(k, t, n) for (t, n), (k, v) in final.items()}
for pkg in ('com.tp.inappbilling', 'io.cloudx.sdk'):  # modules whose code reads the app's resources (billing, CloudX SDK)
    lib_symbols[pkg] = lib_symbols[app_pkg]
for pkg, symbols in sorted(lib_symbols.items()):
    by_type, missing = {}, 0
    for kind, typ, name in sorted(symbols):
        k, v = final.get((typ, name), (kind, '{ }' if kind == 'int[]' else '0'))
        missing += (typ, name) not in final
        by_type.setdefault(typ, []).append(f'    public static final {k} {name} = {v};\n')
    if missing:  # v30+-only resources, or ones of other versions of its dependencies
        print(f'android_res: {pkg}: {missing} symbols of its R.txt not compiled, set to 0',
              file=sys.stderr)
    src = gen / pkg.replace('.', '/') / 'R.java'
    src.parent.mkdir(parents=True, exist_ok=True)
    src.write_text(f'package {pkg};\n\npublic final class R {{\n' + ''.join(
        f'  public static final class {t} {{\n' + ''.join(f) + '  }\n'
        for t, f in by_type.items()) + '}\n')

# 5. Robolectric: where the manifest and the compiled resources are
cfg.parent.mkdir(parents=True, exist_ok=True)
cfg.write_text(f'android_merged_manifest={manifest}\nandroid_resource_apk={out / "resources.ap_"}\n'
               f'android_custom_package={app_pkg}\n')
stamp.write_text(state)
