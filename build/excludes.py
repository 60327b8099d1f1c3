#!/usr/bin/env python3
"""Developer tool: finds which files of an app module compile now and writes the others into the
module pom's exclusion list (between EXCLUDES-BEGIN and EXCLUDES-END).

Usage (from the project's root):  python3 build/excludes.py 001_com [--check]
It runs javac over every source file (pieces A.N.java aside), drops each file that has an error,
and repeats until the rest compiles.  --check only prints the files that fail and why.
"""
import os, re, subprocess, sys, tempfile, zipfile

mod = sys.argv[1]
check = "--check" in sys.argv
root = os.getcwd()
src = os.path.join(mod, "src/main/java")
pom = os.path.join(mod, "pom.xml")

cpfile = os.path.join(tempfile.gettempdir(), "cp-%s.txt" % mod)
subprocess.run(["mvn", "-B", "-q", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + cpfile,
                "-Dmdep.includeScope=compile"], cwd=mod, check=True, stdout=subprocess.DEVNULL)
stubs = tempfile.mkdtemp()
stub_src = [os.path.join(d, f) for d, _, fs in os.walk("stubs/src/main/java") for f in fs if f.endswith(".java")]
cp = []
for e in open(cpfile).read().strip().split(":"):
    if e.endswith(".aar"):
        jar = os.path.join(stubs, os.path.basename(e) + ".classes.jar")
        with zipfile.ZipFile(e) as z, open(jar, "wb") as out:
            out.write(z.read("classes.jar"))
        e = jar
    elif "/com/renvenix/stubs/" in e:
        e = stubs
    cp.append(e)
if stub_src:
    subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-d", stubs, "-cp", ":".join(cp)] + stub_src,
                   check=True)

files = []
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith(".java") and not re.search(r"\.\d+\.java$", f):
            files.append(os.path.relpath(os.path.join(d, f), src))
files.sort()
# Sources that the pom copies in from another module (between SHARED-BEGIN and SHARED-END) always join.
m = re.search(r'<fileset dir="\$\{project.basedir\}/([^"]+)">\s*<!-- SHARED-BEGIN -->(.*?)<!-- SHARED-END -->',
              open(pom).read(), re.S)
shared = [p for p in (os.path.join(mod, m.group(1), f) for f in re.findall(r'<include name="([^"]+)"', m.group(2)))
          if os.path.exists(p)] if m else []
bad = {}
out = tempfile.mkdtemp()
while True:
    good = [f for f in files if f not in bad]
    with open(os.path.join(out, "args"), "w") as a:
        a.write("\n".join([os.path.join(src, f) for f in good] + shared))
    r = subprocess.run(["javac", "-nowarn", "-source", "8", "-target", "8", "-proc:none", "-implicit:none",
                        "-encoding", "UTF-8", "-sourcepath", "", "-XDshould-stop.ifError=FLOW", "-Xmaxerrs",
                        "1000000", "-d", out, "-cp", ":".join(cp), "@" + os.path.join(out, "args")],
                       capture_output=True, text=True)
    new = {}
    for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)$", r.stdout + r.stderr, re.M):
        f = os.path.relpath(m.group(1), src)
        if f in good and f not in new:
            new[f] = "%s: %s" % (m.group(2), m.group(3))
    if not new:
        break
    bad.update(new)
    print("%d files fail, %d left" % (len(bad), len(files) - len(bad)), file=sys.stderr)

if check:
    for f in sorted(bad):
        print(f, "--", bad[f])
    sys.exit(0)
text = open(pom).read()
lines = "".join("            <exclude>%s</exclude>\n" % f for f in sorted(bad))
text = re.sub(r"(<!-- EXCLUDES-BEGIN -->\n).*?\s*(<!-- EXCLUDES-END -->)", lambda m: m.group(1) + lines + "            " + m.group(2),
              text, flags=re.S)
open(pom, "w").write(text)
print("%d of %d files compile; %d excluded" % (len(files) - len(bad), len(files), len(bad)))
