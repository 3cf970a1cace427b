#!/usr/bin/env python3
"""Stand-in for the game's data server (gamedata.example, maps.example), which can't be had here.

  python3 stubs/server/server.py [serve] [DIR] [PORT]   build DIR if needed, then serve it over HTTPS
  python3 stubs/server/server.py build [DIR]            only build DIR

DIR (default target/stub-data) receives, built from the text sources beside this file:
  gamedata.example/_gs/1.03/GreyStarDB.jet     the main database, from gamebook.sql
  gamedata.example/_gs/GreyStarImagesDB.jet    plain solid-colour images for the sections with <%IMG%>
  gamedata.example/_gs/gs_db_versions.php      version JSON, read from the two databases' db_version rows
  maps.example/maps/gsmaps_lite_08..12.zip     plain map tiles over the map's bounds
  cert.pem, key.pem, truststore.p12, hosts     the server's certificate for both host names, a Java trust
                                               store holding it and a JVM hosts file mapping both names to
                                               this machine (-Djdk.net.hosts.file, -Djavax.net.ssl.trustStore)
Requests are answered by host name and path, query strings ignored; PORT defaults to 443.
"""
import http.server
import json
import math
import os
import sqlite3
import ssl
import struct
import subprocess
import sys
import zipfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
HOSTS = ("gamedata.example", "maps.example")
# The map screen's scroll limits (MapShowNew): north, east, south, west.
BOUNDS = (48.536806, 14.026498, 46.935361, 10.851255)


def png(width, height, rgb):
    row = b"\x00" + bytes(rgb) * width
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height, 9)) + chunk(b"IEND", b""))


def version(db_path):
    con = sqlite3.connect(db_path)
    maj, med, mnr = con.execute("SELECT maj, med, min FROM db_version").fetchone()
    con.close()
    return {"maj": maj, "med": med, "min": mnr}


def build_databases(gs_dir):
    os.makedirs(os.path.join(gs_dir, "1.03"), exist_ok=True)
    main_db = os.path.join(gs_dir, "1.03", "GreyStarDB.jet")
    images_db = os.path.join(gs_dir, "GreyStarImagesDB.jet")
    for path in (main_db, images_db):
        if os.path.exists(path):
            os.remove(path)
    con = sqlite3.connect(main_db)
    with open(os.path.join(HERE, "gamebook.sql")) as sql:
        con.executescript(sql.read())
    sections = con.execute("SELECT Book, Section FROM NumberedSections WHERE Description LIKE '%<!%IMG!%>%' ESCAPE '!'").fetchall()
    con.close()

    img = sqlite3.connect(images_db)
    img.executescript("""
        CREATE TABLE db_version (maj INTEGER, med INTEGER, min INTEGER);
        CREATE TABLE BigImages (_ID INTEGER PRIMARY KEY, Book INTEGER, Section INTEGER, Image BLOB NOT NULL, Caption TEXT);
        CREATE TABLE LittleImages (_ID INTEGER PRIMARY KEY, Book INTEGER, Section INTEGER, Image BLOB NOT NULL);
        INSERT INTO db_version VALUES (1, 0, 0);""")
    for book, section in sections:
        colour = (60 * book % 256, 90 + (section * 37) % 160, 200 - 40 * book)
        img.execute("INSERT INTO BigImages (Book, Section, Image, Caption) VALUES (?, ?, ?, ?)",
                    (book, section, png(64, 48, colour), "Picture of section %d" % section))
    img.commit()
    img.close()

    with open(os.path.join(gs_dir, "gs_db_versions.php"), "w") as out:
        json.dump({"store_app_version_code": 1, "store_app_version_name": "1.0",
                   "dbs": {"gs_db": version(main_db), "imgs_db": version(images_db)}}, out)


def tile_range(zoom):
    def x_of(lon):
        return int((lon + 180.0) / 360.0 * 2 ** zoom)
    def y_of(lat):
        r = math.radians(lat)
        return int((1.0 - math.log(math.tan(r) + 1 / math.cos(r)) / math.pi) / 2.0 * 2 ** zoom)
    north, east, south, west = BOUNDS
    return range(x_of(west), x_of(east) + 1), range(y_of(north), y_of(south) + 1)


def build_maps(maps_dir):
    os.makedirs(maps_dir, exist_ok=True)
    for zoom in range(8, 13):
        path = os.path.join(maps_dir, "gsmaps_lite_%02d.zip" % zoom)
        xs, ys = tile_range(zoom)
        with zipfile.ZipFile(path, "w") as z:
            for x in xs:
                for y in ys:
                    shade = 150 + ((x + y) % 2) * 40
                    z.writestr("%d/%d/%d.jpg" % (zoom, x, 2 ** zoom - 1 - y), png(256, 256, (shade, shade + 20, shade - 30)))


def build_certificate(out):
    if os.path.exists(os.path.join(out, "truststore.p12")):
        return
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                    "-keyout", os.path.join(out, "key.pem"), "-out", os.path.join(out, "cert.pem"),
                    "-subj", "/CN=" + HOSTS[0], "-addext", "subjectAltName=" + ",".join("DNS:" + h for h in HOSTS)],
                   check=True, capture_output=True)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stub-data-server", "-storetype", "PKCS12",
                    "-keystore", os.path.join(out, "truststore.p12"), "-storepass", "changeit",
                    "-file", os.path.join(out, "cert.pem")], check=True, capture_output=True)
    with open(os.path.join(out, "hosts"), "w") as hosts:
        hosts.write("127.0.0.1 %s\n" % " ".join(HOSTS))


def build(out):
    os.makedirs(out, exist_ok=True)
    build_databases(os.path.join(out, HOSTS[0], "_gs"))
    build_maps(os.path.join(out, HOSTS[1], "maps"))
    build_certificate(out)


def serve(out, port):
    class Handler(http.server.BaseHTTPRequestHandler):
        def do_GET(self):
            host = (self.headers.get("Host") or "").split(":")[0].lower()
            path = os.path.normpath(self.path.split("?")[0]).lstrip("/")
            file = os.path.join(out, host, path)
            if host not in HOSTS or path.startswith("..") or not os.path.isfile(file):
                self.send_error(404)
                return
            with open(file, "rb") as f:
                body = f.read()
            self.send_response(200)
            self.send_header("Content-Length", str(len(body)))
            self.send_header("Connection", "close")
            self.end_headers()
            self.wfile.write(body)

    httpd = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(out, "cert.pem"), os.path.join(out, "key.pem"))
    httpd.socket = context.wrap_socket(httpd.socket, server_side=True)
    httpd.serve_forever()


if __name__ == "__main__":
    args = sys.argv[1:]
    command = args.pop(0) if args and args[0] in ("build", "serve") else "serve"
    out = os.path.abspath(args[0] if args else "target/stub-data")
    if command == "build" or not os.path.exists(os.path.join(out, "truststore.p12")):
        build(out)
    if command == "serve":
        serve(out, int(args[1]) if len(args) > 1 else 443)
