#!/usr/bin/env python3
"""Regenerates the flat library list in pom.xml (between the <!-- libs --> markers) from ROOTS:
each artifact of their closure at the highest version asked for, with its POM's type, excluding its
own transitive dependencies. Run from the project folder: python3 tools/deps.py"""
import os, re, subprocess, tempfile
ROOTS = """androidx.appcompat:appcompat:1.3.1 com.google.android.material:material:1.4.0 androidx.core:core:1.5.0
androidx.core:core-ktx:1.5.0 androidx.recyclerview:recyclerview:1.2.1 androidx.fragment:fragment:1.3.6
androidx.activity:activity:1.2.4 androidx.lifecycle:lifecycle-viewmodel:2.5.1 androidx.lifecycle:lifecycle-runtime:2.5.1
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.5.1 androidx.lifecycle:lifecycle-livedata:2.5.1
androidx.cardview:cardview:1.0.0 androidx.coordinatorlayout:coordinatorlayout:1.1.0 androidx.drawerlayout:drawerlayout:1.0.0
androidx.swiperefreshlayout:swiperefreshlayout:1.1.0 androidx.browser:browser:1.2.0 androidx.multidex:multidex:2.0.1
androidx.viewpager:viewpager:1.0.0 androidx.customview:customview-poolingcontainer:1.0.0
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.6.4 com.jakewharton:butterknife:10.2.3 com.facebook.fresco:fresco:2.6.0
com.github.clans:fab:1.6.4 com.google.firebase:firebase-messaging:24.1.0 com.google.firebase:firebase-common:21.0.0
com.google.android.gms:play-services-maps:17.0.0 com.google.android.gms:play-services-tasks:18.0.2
com.squareup.retrofit2:retrofit:2.9.0
com.squareup.retrofit2:converter-gson:2.9.0 com.squareup.retrofit2:adapter-rxjava2:2.9.0 com.squareup.okhttp3:okhttp:3.14.9
com.squareup.okhttp3:logging-interceptor:3.14.9 com.squareup.okhttp3:okhttp-urlconnection:3.14.9
io.reactivex.rxjava2:rxjava:2.2.21 io.reactivex.rxjava2:rxandroid:2.1.1 com.google.code.gson:gson:2.8.9"""
M2 = os.path.expanduser('~/.m2/repository')
key = lambda v: [(0, int(x), '') if x.isdigit() else (1, 0, x) for x in re.split(r'[.-]', v)]
best = {tuple(r.split(':')[:2]): r.split(':')[2] for r in ROOTS.split()}
tmp = tempfile.mkdtemp()
while True:  # direct dependencies win, so each round expands the highest versions found so far
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type></dependency>' for (g, a), v in best.items())
    open(f'{tmp}/pom.xml', 'w').write(f'<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-B', '-q', '-f', f'{tmp}/pom.xml', 'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:tree', '-Dverbose', f'-DoutputFile={tmp}/tree.txt'], check=True)
    changed = False
    for g, a, v in re.findall(r'([\w.-]+):([\w.-]+):\w+:([\w.-]+)', open(f'{tmp}/tree.txt').read()):
        if g != 'x' and ((g, a) not in best or key(v) > key(best[g, a])): best[g, a] = v; changed = True
    if not changed: break
X = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
lines = []
for (g, a), v in sorted(best.items()):
    m = re.search(r'<packaging>\s*(\w+)', open(f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom").read())
    t = '<type>aar</type>' if m and m.group(1) == 'aar' else ''
    lines.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{X}</dependency>\n')
pom = open('pom.xml').read()
open('pom.xml', 'w').write(re.sub(r'(?s)(<!-- libs -->\n).*(<!-- /libs -->)', lambda m: m.group(1) + ''.join(lines) + m.group(2), pom))
