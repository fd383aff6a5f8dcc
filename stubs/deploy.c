/*
 * Stand-in for the native library "deploy", which on Mac OS X talks to the system. Here cookies
 * and keychain passwords are kept in memory, proxies come from the proxy environment variables,
 * the menu-bar menu is printed and its items are read from standard input, an .icns file holds
 * the image as it is, and the auto-update setting is a file under $HOME.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct entry {
    char *key, *value;
    struct entry *next;
};

static struct entry *cookies, *keychain;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *jvm;
static jobject tray; /* the MacJavaTrayIcon of the menu, while there is one */
static jlong menus;

/* Returns a copy of s to be freed, "" for null. */
static char *str(JNIEnv *env, jstring s) {
    const char *chars;
    char *copy;
    if (s == NULL)
        return strdup("");
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* Copies the part after "scheme://" (or all of s) up to the first of stop into out. */
static void after_scheme(const char *s, const char *stop, char *out, size_t n) {
    const char *p = strstr(s, "://");
    p = p ? p + 3 : s;
    snprintf(out, n, "%.*s", (int) strcspn(p, stop), p);
}

/* Puts value under key, replacing the entry of the same key; takes both strings. */
static void put(struct entry **list, char *key, char *value) {
    pthread_mutex_lock(&lock);
    for (; *list && strcmp((*list)->key, key); list = &(*list)->next)
        ;
    if (*list) {
        free((*list)->value);
        free(key);
    } else {
        *list = calloc(1, sizeof **list);
        (*list)->key = key;
    }
    (*list)->value = value;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sun_deploy_net_cookie_MacOSXCookieHandler_nativeSetCookieInfo(
        JNIEnv *env, jobject self, jstring url, jstring value) {
    char *u = str(env, url), *pair = str(env, value), host[256], *key;
    after_scheme(u, ":/?#", host, sizeof host);
    pair[strcspn(pair, ";")] = 0;
    key = malloc(strlen(host) + strlen(pair) + 2);
    sprintf(key, "%s\1%.*s", host, (int) strcspn(pair, "="), pair);
    put(&cookies, key, pair);
    free(u);
}

JNIEXPORT jstring JNICALL Java_com_sun_deploy_net_cookie_MacOSXCookieHandler_nativeGetCookieInfo(
        JNIEnv *env, jobject self, jstring url) {
    char *u = str(env, url), prefix[258], out[4096] = "";
    struct entry *e;
    after_scheme(u, ":/?#", prefix, sizeof prefix - 1);
    strcat(prefix, "\1");
    pthread_mutex_lock(&lock);
    for (e = cookies; e; e = e->next)
        if (!strncmp(e->key, prefix, strlen(prefix)))
            snprintf(out + strlen(out), sizeof out - strlen(out), "%s%s", *out ? "; " : "",
                     e->value);
    pthread_mutex_unlock(&lock);
    free(u);
    return *out ? (*env)->NewStringUTF(env, out) : NULL;
}

/* Whether host is one of the comma separated list. */
static int listed(const char *list, const char *host) {
    size_t len;
    for (list += strspn(list, ", "); *list; list += len, list += strspn(list, ", ")) {
        len = strcspn(list, ", ");
        if (len == strlen(host) && !strncmp(list, host, len))
            return 1;
    }
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_sun_deploy_net_proxy_MacOSXSystemProxyHandler_getProxyStringForURL(
        JNIEnv *env, jobject self, jstring url, jstring autoProxyUrl) {
    char *u = str(env, url), host[256], address[256], out[600] = "";
    const char *http = getenv(strncmp(u, "https:", 6) ? "http_proxy" : "https_proxy");
    const char *all = getenv("all_proxy"), *no = getenv("no_proxy");
    after_scheme(u, ":/?#", host, sizeof host);
    free(u);
    if (no && listed(no, host))
        return (*env)->NewStringUTF(env, "DIRECT");
    if (http && *http) {
        after_scheme(http, "/", address, sizeof address);
        snprintf(out, sizeof out, "PROXY %s", address);
    }
    if (all && !strncmp(all, "socks", 5)) {
        after_scheme(all, "/", address, sizeof address);
        snprintf(out + strlen(out), sizeof out - strlen(out), "%sSOCKS %s", *out ? ";" : "", address);
    }
    return *out ? (*env)->NewStringUTF(env, out) : NULL;
}

static char *keychain_key(JNIEnv *env, jboolean isProxy, jstring protocol, jstring host,
                          jint port, jstring realm, jstring scheme) {
    char *p = str(env, protocol), *h = str(env, host), *r = str(env, realm), *s = str(env, scheme);
    size_t n = strlen(p) + strlen(h) + strlen(r) + strlen(s) + 32;
    char *key = malloc(n);
    snprintf(key, n, "%d\1%s\1%s\1%d\1%s\1%s", isProxy, p, h, (int) port, r, s);
    free(p);
    free(h);
    free(r);
    free(s);
    return key;
}

JNIEXPORT jint JNICALL Java_com_sun_deploy_security_KeychainCredentialManager_nativeAddPasswordToKeychain(
        JNIEnv *env, jclass cls, jboolean isProxy, jstring protocol, jstring host, jint port,
        jstring realm, jstring scheme, jstring userName, jcharArray password) {
    jchar *chars = (*env)->GetCharArrayElements(env, password, NULL);
    jstring pw = (*env)->NewString(env, chars, (*env)->GetArrayLength(env, password));
    char *user = str(env, userName), *p = str(env, pw), *value = malloc(strlen(user) + strlen(p) + 2);
    (*env)->ReleaseCharArrayElements(env, password, chars, JNI_ABORT);
    sprintf(value, "%s:%s", user, p);
    free(user);
    free(p);
    put(&keychain, keychain_key(env, isProxy, protocol, host, port, realm, scheme), value);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_sun_deploy_security_MacOSXBrowserAuthenticator_getAuthenticationFromKeychain(
        JNIEnv *env, jobject self, jboolean isProxy, jstring protocol, jstring host, jint port,
        jstring realm, jstring scheme) {
    char *key = keychain_key(env, isProxy, protocol, host, port, realm, scheme);
    struct entry *e;
    jstring found = NULL;
    pthread_mutex_lock(&lock);
    for (e = keychain; e && strcmp(e->key, key); e = e->next)
        ;
    if (e)
        found = (*env)->NewStringUTF(env, e->value);
    pthread_mutex_unlock(&lock);
    free(key);
    return found;
}

/* Reads item ids, one a line, until standard input ends, and hands each to the menu's icon. */
static void *read_commands(void *arg) {
    JNIEnv *env;
    char line[64];
    int id;
    (*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL);
    while (fgets(line, sizeof line, stdin)) {
        pthread_mutex_lock(&lock);
        if (tray && sscanf(line, "%d", &id) == 1) {
            jclass cls = (*env)->GetObjectClass(env, tray);
            (*env)->CallVoidMethod(env, tray, (*env)->GetMethodID(env, cls, "handleCommand", "(I)V"), id);
            if ((*env)->ExceptionCheck(env))
                (*env)->ExceptionDescribe(env);
            (*env)->DeleteLocalRef(env, cls);
        }
        pthread_mutex_unlock(&lock);
    }
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_sun_deploy_ui_MacJavaTrayIcon_nativeCreateMenu(JNIEnv *env, jobject self) {
    pthread_t reader;
    pthread_mutex_lock(&lock);
    tray = (*env)->NewGlobalRef(env, self);
    if (jvm == NULL) {
        (*env)->GetJavaVM(env, &jvm);
        pthread_create(&reader, NULL, read_commands, NULL);
    }
    pthread_mutex_unlock(&lock);
    return ++menus;
}

static void print_item(JNIEnv *env, jint id, jstring title) {
    char *t = str(env, title);
    printf("menu: %d %s\n", (int) id, id ? t : "----");
    fflush(stdout);
    free(t);
}

JNIEXPORT void JNICALL Java_com_sun_deploy_ui_MacJavaTrayIcon_nativeAddMenuItem(
        JNIEnv *env, jobject self, jlong menu, jint id, jstring title) {
    print_item(env, id, title);
}

JNIEXPORT void JNICALL Java_com_sun_deploy_ui_MacJavaTrayIcon_nativeUpdateMenuItem(
        JNIEnv *env, jobject self, jlong menu, jint id, jstring title) {
    print_item(env, id, title);
}

JNIEXPORT void JNICALL Java_com_sun_deploy_ui_MacJavaTrayIcon_nativeDisposeMenu(
        JNIEnv *env, jobject self, jlong menu) {
    pthread_mutex_lock(&lock);
    (*env)->DeleteGlobalRef(env, tray);
    tray = NULL;
    pthread_mutex_unlock(&lock);
}

/* Opens the control panel as the system would, here in this process. */
JNIEXPORT void JNICALL Java_com_sun_deploy_ui_MacJavaTrayIcon_nativeOpenControlPanel(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, "com/sun/deploy/panel/ControlPanel");
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->CallStaticVoidMethod(env, cls,
            (*env)->GetStaticMethodID(env, cls, "main", "([Ljava/lang/String;)V"), args);
}

static void be32(unsigned char *p, unsigned long v) {
    p[0] = v >> 24;
    p[1] = v >> 16;
    p[2] = v >> 8;
    p[3] = v;
}

/* Writes an .icns file of one entry that holds the image's bytes. */
JNIEXPORT void JNICALL Java_com_sun_deploy_util_MacIconEncoder_convert(
        JNIEnv *env, jobject self, jstring file, jstring format, jstring outFile) {
    char *in = str(env, file), *out = str(env, outFile);
    unsigned char header[16], *data;
    FILE *f = fopen(in, "rb");
    long n;
    if (f) {
        fseek(f, 0, SEEK_END);
        n = ftell(f);
        rewind(f);
        data = malloc(n);
        n = fread(data, 1, n, f);
        fclose(f);
        memcpy(header, "icns", 4);
        be32(header + 4, 16 + n);
        memcpy(header + 8, "ic07", 4);
        be32(header + 12, 8 + n);
        if ((f = fopen(out, "wb"))) {
            fwrite(header, 1, sizeof header, f);
            fwrite(data, 1, n, f);
            fclose(f);
        }
        free(data);
    }
    free(in);
    free(out);
}

JNIEXPORT void JNICALL Java_com_sun_deploy_config_MacOSXPlatform_showDocument(
        JNIEnv *env, jobject self, jstring url) {
    char *u = str(env, url);
    printf("open %s\n", u);
    fflush(stdout);
    free(u);
}

static void setting_file(char *path, size_t n) {
    snprintf(path, n, "%s/.java-autoupdate", getenv("HOME") ? getenv("HOME") : ".");
}

JNIEXPORT jboolean JNICALL Java_com_sun_deploy_config_MacOSXPlatform_getAutoUpdateCheckEnabled(
        JNIEnv *env, jobject self) {
    char path[4096];
    FILE *f;
    int c;
    setting_file(path, sizeof path);
    f = fopen(path, "r");
    c = f ? fgetc(f) : EOF;
    if (f)
        fclose(f);
    return c != '0';
}

JNIEXPORT jboolean JNICALL Java_com_sun_deploy_config_MacOSXPlatform_setAutoUpdateCheckEnabled(
        JNIEnv *env, jobject self, jboolean enabled) {
    char path[4096];
    FILE *f;
    setting_file(path, sizeof path);
    if ((f = fopen(path, "w")) == NULL)
        return JNI_FALSE;
    fputc(enabled ? '1' : '0', f);
    return fclose(f) == 0;
}

JNIEXPORT void JNICALL Java_com_sun_deploy_config_MacOSXPlatform_startUpdater(
        JNIEnv *env, jobject self, jobjectArray args) {
    jsize i;
    printf("updater");
    for (i = 0; i < (*env)->GetArrayLength(env, args); i++) {
        char *a = str(env, (*env)->GetObjectArrayElement(env, args, i));
        printf(" \"%s\"", a);
        free(a);
    }
    printf("\n");
    fflush(stdout);
}
