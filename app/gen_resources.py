#!/usr/bin/env python3
"""Stages the compile set, then makes R with Debian's aapt (v1), the library R classes, BuildConfig
and Robolectric's test_config.

The compile set is src/main/java less the files that excluded-sources.txt lists (not yet in the build).

aapt v1 knows no navigation type: res/navigation is staged into res/xml and R gets an R.navigation
alias with the same ids. Each library R holds only the symbols of its own R.txt, with the app's values.
Usage: gen_resources.py <app target dir> <project root> <aars dir> <api base url>
"""
import os, re, shutil, subprocess, sys

target, root, aars, base_url = sys.argv[1:5]
res = os.path.join(root, 'src/main/res')
manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
staged = os.path.join(target, 'res-staged')
gen = os.path.join(target, 'generated-sources/r')
symbols = os.path.join(target, 'r-symbols')

sources = os.path.join(target, 'sources')
shutil.rmtree(sources, ignore_errors=True)
excluded = {l.strip() for l in open(os.path.join(root, 'app/excluded-sources.txt')) if l.strip() and not l.startswith('#')}
java_root = os.path.join(root, 'src/main/java')
for folder, _, files in os.walk(java_root):
    for name in files:
        rel = os.path.relpath(os.path.join(folder, name), java_root)
        if rel not in excluded and not any(rel.startswith(e.rstrip('/') + '/') for e in excluded):
            os.makedirs(os.path.join(sources, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(folder, name), os.path.join(sources, rel))

shutil.rmtree(staged, ignore_errors=True)
shutil.copytree(res, staged)
nav_dir = os.path.join(staged, 'navigation')
graphs = []
if os.path.isdir(nav_dir):
    os.makedirs(os.path.join(staged, 'xml'), exist_ok=True)
    for name in os.listdir(nav_dir):
        shutil.move(os.path.join(nav_dir, name), os.path.join(staged, 'xml', name))
        graphs.append(os.path.splitext(name)[0])
    os.rmdir(nav_dir)
for folder, _, files in os.walk(staged):
    for name in files:
        if name.endswith('.xml'):
            path = os.path.join(folder, name)
            text = open(path, encoding='utf-8').read()
            if '@navigation/' in text:
                open(path, 'w', encoding='utf-8').write(text.replace('@navigation/', '@xml/'))

lib_res = sorted(os.path.join(aars, d, 'res') for d in os.listdir(aars) if os.path.isdir(os.path.join(aars, d, 'res')))
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(symbols, exist_ok=True)
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', staged]
for d in lib_res:
    cmd += ['-S', d]
cmd += ['-J', gen, '-F', apk, '--output-text-symbols', symbols]
subprocess.run(cmd, check=True)

# The app's R.txt: type -> name -> (java type, value)
values = {}
for line in open(os.path.join(symbols, 'R.txt')):
    jtype, rtype, name, value = line.rstrip('\n').split(' ', 3)
    values.setdefault(rtype, {})[name] = (jtype, value)

r_java = os.path.join(gen, 'fr/elnobex/beaba/R.java')
text = open(r_java).read()
if graphs:
    alias = '    public static final class navigation {\n' + ''.join(
        '        public static final int %s=%s;\n' % (g, values['xml'][g][1]) for g in sorted(graphs)) + '    }\n'
    text = text.replace('public final class R {\n', 'public final class R {\n' + alias, 1)
    open(r_java, 'w').write(text)

for d in sorted(os.listdir(aars)):
    r_txt = os.path.join(aars, d, 'R.txt')
    lib_manifest = os.path.join(aars, d, 'AndroidManifest.xml')
    if not os.path.isfile(r_txt) or os.path.getsize(r_txt) == 0 or not os.path.isfile(lib_manifest):
        continue
    package = re.search(r'package="([^"]+)"', open(lib_manifest).read()).group(1)
    by_type = {}
    for line in open(r_txt):
        parts = line.split(' ', 3)
        if len(parts) == 4 and parts[2] in values.get(parts[1], {}):
            by_type.setdefault(parts[1], []).append(parts[2])
    out = ['package %s;\n\npublic final class R {\n' % package]
    for rtype in sorted(by_type):
        out.append('    public static final class %s {\n' % rtype)
        for name in sorted(set(by_type[rtype])):
            jtype, value = values[rtype][name]
            out.append('        public static final %s %s=%s;\n' % (jtype, name, value))
        out.append('    }\n')
    out.append('}\n')
    path = os.path.join(gen, package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(''.join(out))

with open(os.path.join(gen, 'fr/elnobex/beaba/BuildConfig.java'), 'w') as f:
    f.write('package fr.elnobex.beaba;\n\npublic final class BuildConfig {\n'
            '    public static final boolean DEBUG = true;\n'
            '    public static final String API_BASE_URL = "%s";\n}\n' % base_url)

config = os.path.join(target, 'test-config/com/android/tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=fr.elnobex.beaba\n'
            % (os.path.abspath(manifest), os.path.abspath(apk)))
