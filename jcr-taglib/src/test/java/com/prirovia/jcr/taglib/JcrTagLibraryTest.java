/*
 * Starts a Jackrabbit TransientRepository and a Jetty server once for the whole class, then checks
 * each test page's rendered output over HTTP. start fills the repository with a fixed /content
 * tree, jars target/classes into the webapp and publishes the repository as a context attribute.
 * Each test sends one request through get, which flattens the response into status plus body. The
 * static fields are the state shared by start, the tests and stop, and the tests rely on the
 * fixture and the attribute staying as start leaves them.
 */
package com.prirovia.jcr.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.jcr.Node;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

import org.apache.jackrabbit.core.TransientRepository;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the JSP pages of src/test/webapp in Jetty, with the tag library as a jar in the webapp and
 * a repository of the test's own nodes as the application's current repository.
 */
public class JcrTagLibraryTest {

	/**
	 * The servlet-context attribute under which start publishes the shared repository. The session
	 * test removes it to check the failure when no current repository can be found.
	 */
	private static final String REPOSITORY_ATTRIBUTE = "javax_jcr_Repository_CURRENT";

	/**
	 * As a class rule the folder exists before start runs and is deleted only after stop, so the
	 * repository directories outlive every test.
	 */
	@ClassRule
	public static final TemporaryFolder FOLDER = new TemporaryFolder();

	private static File repositoryHome;
	private static TransientRepository repository;
	private static Session adminSession;
	private static Server server;
	private static WebAppContext webapp;

	@BeforeClass
	public static void start() throws Exception {
		// the repository tag's directory
		repositoryHome = FOLDER.newFolder("home");
		// Set before the server starts so the repository tag's own repository is created under
		// repositoryHome, where the first test looks for repository.xml.
		System.setProperty("org.apache.jackrabbit.repository.home", repositoryHome.getPath());
		// This repository lives in its own folder, apart from home, so the page-scope repository
		// and this one hold different content.
		repository = new TransientRepository(FOLDER.newFolder("repository"));
		// stays open, so that the repository keeps running between the pages' sessions
		adminSession = repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
		// The test expectations depend on this exact tree: a title, a single-valued color, a
		// multi-valued tags property, first with a child leaf, and second.
		final Node content = adminSession.getRootNode().addNode("content");
		content.setProperty("jcr:title", "Content");
		content.setProperty("color", "blue");
		content.setProperty("tags", new String[] { "a", "b" });
		content.addNode("first").addNode("leaf");
		content.addNode("second");
		// Saved so that the sessions opened by the pages see the fixture.
		adminSession.save();

		// Port 0 lets the system pick a free port; get reads the actual one back from the first
		// connector.
		server = new Server(0);
		// Adds annotation processing to this server's webapp configurations, placed ahead of the
		// jetty-web.xml step.
		Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(),
				AnnotationConfiguration.class.getName());
		webapp = new WebAppContext("src/test/webapp", "/");
		// The jar is built from target/classes, so the main classes must be compiled before this
		// test runs.
		webapp.setExtraClasspath(buildTaglibJar().getPath());
		// Parent-first loading makes the webapp use the test's javax.jcr classes, so the
		// repository object set below has types the pages can use.
		webapp.setParentLoaderPriority(true);
		// Set before start so the very first request can already find the repository.
		webapp.setAttribute(REPOSITORY_ATTRIBUTE, repository);
		server.setHandler(webapp);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// The server goes down before the session is logged out, so no page request can still be
		// using the repository when its last session closes.
		server.stop();
		adminSession.logout();
		// Cleared so later tests in the same JVM do not inherit this repository home.
		System.clearProperty("org.apache.jackrabbit.repository.home");
	}

	@Test
	public void repositoryTagOpensOneRepositoryInItsDirectory() throws IOException {
		// its repository has no /content, so the page scope's repository won over the application's
		assertEquals("200 rep:root false", get("repository.jsp"));
		// The repository tag must have written its configuration into the home directory on first
		// use.
		assertTrue(new File(repositoryHome, "repository.xml").isFile());
		// a second page opens it while the first holds a session
		assertEquals("200 rep:root false", get("repository-included.jsp"));
	}

	@Test
	public void sessionTagLogsInToTheCurrentRepositoryOrFails() throws IOException {
		assertEquals("200 anonymous", get("session.jsp"));

		// With the attribute gone the page must fail with a 500 naming the missing session.
		webapp.removeAttribute(REPOSITORY_ATTRIBUTE);
		try {
			assertError("unable to determine current session", get("session.jsp"));
		} finally {
			// Restored in finally because all tests share the same webapp, even when the assertion
			// above fails.
			webapp.setAttribute(REPOSITORY_ATTRIBUTE, repository);
		}
	}

	@Test
	public void nodeTagBindsTheNodeAtItsPathOnly() throws IOException {
		// missing= with nothing after it means no value was printed for a path that has no node.
		assertEquals("200 current=/content;first=/content/first;missing=;", get("node.jsp"));
	}

	@Test
	public void forEachNodeBindsEachNodeAndRestoresTheCurrentOne() throws IOException {
		// after=/content checks that the current node is back to /content once the loop has ended.
		assertEquals("200 [first][second]after=/content;(first)(second)", get("forEachNode.jsp"));
	}

	@Test
	public void forEachPropertySkipsMultiValuedProperties() throws IOException {
		final String page = get("forEachProperty.jsp");
		// Property order is not fixed, so the check uses contains instead of an exact match.
		assertTrue(page, page.startsWith("200 ") && page.contains("color=blue;") && page.contains("jcr:title=Content;"));
		// tags is the fixture's only multi-valued property and must not appear.
		assertFalse(page, page.contains("tags"));
	}

	@Test
	public void titleTagStoresTheTitleOrTheNameUnderVar() throws IOException {
		assertEquals("200 Content;first;", get("title.jsp"));
		// The title tag without var must fail with the same message that
		// validateNotNullOrEmptyAttribute produces in EnhancedSimpleTagSupportTest.
		assertError("String attribute var must have a non-null and non-empty runtime value", get("title-without-var.jsp"));
	}

	@Test
	public void queryTagRunsSqlOrXPath() throws IOException {
		// The query is URL-encoded so spaces and quotes survive the query string. Only /content
		// has color blue, so it is the only path expected.
		assertEquals("200 /content;", get("query.jsp?query=" + encode("select * from nt:unstructured where color = 'blue'")));
		assertEquals("200 /content/first;", get("query.jsp?type=XPATH&query=" + encode("/jcr:root/content/first")));
		// Text that is not a query must fail with a 500 whose body names InvalidQueryException.
		assertError("InvalidQueryException", get("query.jsp?query=" + encode("not a query")));
	}

	@Test
	public void forEachNamespaceBindsEachNamespace() throws IOException {
		final String page = get("forEachNamespace.jsp");
		final String namespace = "jcr=http://www.jcp.org/jcr/1.0;";
		// once under the default variable and once under namespaceVar
		assertTrue(page, page.startsWith("200 ") && page.indexOf(namespace) != page.lastIndexOf(namespace));
	}

	@Test
	public void traverseWalksDepthFirstWithTheLevel() throws IOException {
		// Each + or - mark is followed by a level and a name, for example +0first, then +1 for its
		// jcr:primaryType, and -0first closing the walk of first.
		assertEquals("200 +0first;+1jcr:primaryType;-1jcr:primaryType;+1leaf;+2jcr:primaryType;-2jcr:primaryType;-1leaf;-0first;+0first;+1leaf;",
				get("traverse.jsp"));
	}

	/**
	 * The taglib's classes and TLD, jarred as a webapp's WEB-INF/lib holds them.
	 */
	private static File buildTaglibJar() throws IOException {
		// The jar is placed in the class temp folder, so it is deleted with the repositories.
		final File jar = FOLDER.newFile("jcr-taglib.jar");
		final Path classes = Paths.get("target/classes");
		final List<Path> files;
		// The walk stream holds open directory handles, so it is closed in a try block once the
		// file list is collected.
		try (Stream<Path> walk = Files.walk(classes)) {
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (final Path file : files) {
				// Entry names are paths relative to target/classes with '/' separators, as jar
				// entries require; com\x\A.class on Windows becomes com/x/A.class. No directory
				// entries are written.
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, out);
			}
		}
		return jar;
	}

	/**
	 * The status and the body, with the line breaks of the page and their indentation removed.
	 */
	private static String get(final String page) throws IOException {
		final int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		final HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/" + page).openConnection();
		// Reading the status first selects the stream: for a 4xx or 5xx status getInputStream
		// throws, so the error stream is read instead.
		final int status = connection.getResponseCode();
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			// Each line break and the whitespace around it are removed, while spaces inside a line
			// stay. For example, status 200 with body "\n  [first]\n  [second]\n" gives "200
			// [first][second]".
			return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s*\\n\\s*", "");
		}
	}

	private static void assertError(final String message, final String page) {
		// Passes only for a 500 response whose flattened body contains the message.
		assertTrue(page, page.startsWith("500 ") && page.contains(message));
	}

	private static String encode(final String value) throws IOException {
		// Form encoding in UTF-8 turns spaces into '+' and escapes quotes and slashes.
		return URLEncoder.encode(value, "UTF-8");
	}
}
