/*
 * Builds a fixed product folder tree under a home directory and fills it with files bundled as
 * classpath resources. setup is the entry point: it resolves the home, creates <home>/bwce/2.4,
 * records that folder in the BW_HOME system property, then runs five private steps in a fixed
 * order for the bin, config, ext, system and docker subtrees. Each step creates folders one level
 * at a time and ignores folders that already exist, so a rerun over an earlier layout keeps going.
 * An exception from any step sends setup into cleanup of the product folder before the exception
 * is rethrown. Resources are copied through FileUtils, either unchanged or with placeholders
 * substituted.
 */
package com.tibco.bwcf.frwk.bootstrap.spi.impl;

import com.tibco.bw.thor.bootstrap.command.handler.BaseActionHandler;
import com.tibco.bw.thor.bootstrap.command.util.ConsoleCommand;
import com.tibco.bw.thor.bootstrap.utils.FileUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no mutable state besides its logger, so each call to setup works only from the props it is
 * given and from the file system.
 */
class BWCFSetupActionHandler extends BaseActionHandler {

    private static final String EXT_FOLDER = "ext";
    private static final String CONFIG_FOLDER = "config";
    private static final String BIN_FOLDER = "bin";
    private static final String DOCKER_FOLDER = "docker";

    /**
     * Together with PRODUCT_FOLDER this names the versioned product folder, and both values are
     * also substituted into the bwappnode.tra and appnode_config.ini templates, so changing either
     * one moves the layout and the paths written into those files together.
     */
    private static final String PRODUCT_VERSION = "2.4";
    private static final String PRODUCT_FOLDER = "bwce";

    private final Logger logger = LoggerFactory.getLogger(getClass().getName());

    String getHelpText() {
        return "Setup the folder layout for the BusinessWorks for Pivota Cloud Foundry product";
    }

    @SuppressWarnings("restriction")
    void setup(ConsoleCommand command, Map<String, String> props) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("creating BusinessWorks for Pivotal Cloud Foundry product layout");
        }

        // initTibcoHome is not defined in this class and derives the home root from props; every
        // path built below hangs off the value it returns.
        Path tibco_home = initTibcoHome(props);
        Path bw_home = null;

        try {
            // For a home of /opt/home this resolves to /opt/home/bwce/2.4. The assignment sits
            // inside the try and runs before any folder is made, so the catch can still find the
            // folder if creating it fails.
            bw_home = tibco_home.resolve(PRODUCT_FOLDER).resolve(PRODUCT_VERSION);
            try {
                // createDirectories also makes missing parents and accepts an existing directory,
                // unlike the createDirectory calls in the steps, which need their parent to exist
                // already.
                Files.createDirectories(bw_home);
            } catch (FileAlreadyExistsException e) {
            }
            // The property is JVM-wide, is set before any step runs, and is not cleared when setup
            // fails and cleans up.
            System.setProperty("BW_HOME", bw_home.toString());

            // The five steps do not read each other's output, but all of them write under bw_home,
            // which is why the folder is created above before any of them runs.
            setupBin(tibco_home, bw_home);
            setupConfiguration(tibco_home, bw_home);
            setupExtensions(bw_home);
            setupSystem(tibco_home, bw_home);
            setupDockerScripts(tibco_home, bw_home);
        } catch (Exception ex) {
            // clean up mess for now
            if (bw_home != null) {
                // Because existing folders are tolerated, the folder handed to deleteFolder here
                // can also hold content left by an earlier run, not only what this run created.
                FileUtils.deleteFolder(bw_home.toFile(), false);
            }
            // forward exception
            throw ex;
        }

        if (logger.isInfoEnabled()) {
            logger.info("Finished creating BusinessWorks BusinessWorks for Pivotal Cloud Foundry layout");
        }

    }

    /**
     * Builds docker with two top-level files, a resources tree of empty add-on folders and a
     * scripts folder holding two shell scripts. Folders are made with createDirectory, which fails
     * with NoSuchFileException when the parent is missing, so the blocks must keep their
     * parent-before-child order.
     */
    private void setupDockerScripts(Path tibco_home, Path bwhome) throws Exception {
        Path docker = bwhome.resolve(DOCKER_FOLDER);
        try {
            Files.createDirectory(docker);
        } catch (FileAlreadyExistsException e) {
        }

        Path target = bwhome.resolve(DOCKER_FOLDER).resolve("Dockerfile");

        try {
            // The docker resources are named with a docker/ prefix rather than this class's
            // package path used by the other steps, so they must be packaged under that prefix.
            FileUtils.copyResource("docker/Dockerfile", target);
        } catch (IOException e) {
            // Wrapping keeps the IOException as the cause and names the file; setup sees a plain
            // Exception and runs its cleanup.
            throw new Exception("failed to install Dockerfile", e);
        }

        target = bwhome.resolve(DOCKER_FOLDER).resolve("README.txt");

        try {
            FileUtils.copyResource("docker/README.txt", target);
        } catch (IOException e) {
            throw new Exception("failed to install README.txt", e);
        }

        // resources must exist before bwce-runtime and addons are made inside it, and addons
        // before its six subfolders.
        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }
        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources").resolve("bwce-runtime");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }
        
        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources").resolve("addons");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }

        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources").resolve("addons").resolve("certs");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }
        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources").resolve("addons").resolve("jars");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }
        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources").resolve("addons").resolve("lib");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }
        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources").resolve("addons").resolve("plugins");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }
        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources").resolve("addons").resolve("monitor-agents");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }
        
        target = bwhome.resolve(DOCKER_FOLDER).resolve("resources").resolve("addons").resolve("thirdparty-installs");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }

        // scripts is created before the two copies below that write into it.
        target = bwhome.resolve(DOCKER_FOLDER).resolve("scripts");
        try {
            Files.createDirectory(target);
        } catch (FileAlreadyExistsException e) {
        }

        target = bwhome.resolve(DOCKER_FOLDER).resolve("scripts").resolve("setup.sh");

        try {
            FileUtils.copyResource("docker/setup.sh", target);
        } catch (IOException e) {
            throw new Exception("failed to install setup.sh file", e);
        }

        target = bwhome.resolve(DOCKER_FOLDER).resolve("scripts").resolve("start.sh");

        try {
            FileUtils.copyResource("docker/start.sh", target);
        } catch (IOException e) {
            throw new Exception("failed to install start.sh file", e);
        }

    }

    /**
     * Writes two files to bin: the common template copied unchanged, and bwappnode.tra produced
     * from its template with three placeholders replaced.
     */
    private void setupBin(Path tibcohome, Path bwhome) throws Exception {
        Path bin = bwhome.resolve(BIN_FOLDER);
        try {
            Files.createDirectory(bin);
        } catch (FileAlreadyExistsException e) {
        }

        // The copied file keeps its _template name and no substitution is applied to it.
        Path target = bin.resolve("bwcommon.tra_template");
        try {
            FileUtils.copyResource(
                    "com/tibco/bwcf/frwk/bootstrap/spi/impl/bwcommon.tra_template", target);
        } catch (IOException e) {
            throw new Exception("failed to create bwcommon.tra file", e);
        }

        target = bin.resolve("bwappnode.tra");
        try {
            HashMap<String, String> varsToBeReplaced = new HashMap<String, String>();
            // Backslashes become forward slashes, so a home of C:\apps\home is written as
            // C:/apps/home; setupConfiguration passes the same three values for
            // appnode_config.ini.
            varsToBeReplaced.put("TIBCO_HOME_ESC", tibcohome.toString().replace("\\", "/"));
            varsToBeReplaced.put("PRODUCT_FOLDER_ESC", PRODUCT_FOLDER);
            varsToBeReplaced.put("PRODUCT_VERSION_ESC", PRODUCT_VERSION);

            FileUtils.copyResourceAndSubstitute(
                    "com/tibco/bwcf/frwk/bootstrap/spi/impl/bwappnode.tra_template",
                    target, varsToBeReplaced);
        } catch (IOException e) {
            throw new Exception("failed to create bwappnode.tra file", e);
        }
    }

    /**
     * Creates config and copies five files into it; only appnode_config.ini goes through
     * substitution.
     */
    private void setupConfiguration(Path tibcohome, Path bwhome) throws Exception {

        try {
            // When the local host name cannot be resolved the code falls back to a lookup of
            // localhost; an UnknownHostException from that fallback is not caught and aborts setup
            // before config is created.
            InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            InetAddress.getByName("localhost");
        }

        Path config = bwhome.resolve(CONFIG_FOLDER);
        try {
            Files.createDirectory(config);
        } catch (FileAlreadyExistsException e) {
        }

        Path target = config.resolve("appnode_config.ini");
        try {
            HashMap<String, String> varsToBeReplaced = new HashMap<String, String>();
            varsToBeReplaced.put("TIBCO_HOME_ESC", tibcohome.toString().replace("\\", "/"));
            varsToBeReplaced.put("PRODUCT_FOLDER_ESC", PRODUCT_FOLDER);
            varsToBeReplaced.put("PRODUCT_VERSION_ESC", PRODUCT_VERSION);

            FileUtils.copyResourceAndSubstitute(
                    "com/tibco/bwcf/frwk/bootstrap/spi/impl/appnode_config.ini", target,
                    varsToBeReplaced);
        } catch (IOException e) {
            throw new Exception("failed to create appnode_config.ini file", e);
        }

        target = config.resolve("jaas.login.conf");
        try {
            FileUtils.copyResource(
                    "com/tibco/bwcf/frwk/bootstrap/spi/impl/jaas.login.conf", target);
        } catch (IOException e) {
            throw new Exception("failed to create jaas.login.conf file", e);
        }
        
        target = config.resolve("equinox.console.jass.login.conf");
        try {
            FileUtils.copyResource(
                    "com/tibco/bwcf/frwk/bootstrap/spi/impl/equinox.console.jass.login.conf", target);
        } catch (IOException e) {
            throw new Exception("failed to create equinox.console.jass.login.conf file", e);
        }

        target = config.resolve("realm.properties");
        try {
            FileUtils.copyResource(
                    "com/tibco/bwcf/frwk/bootstrap/spi/impl/realm.properties", target);
        } catch (IOException e) {
            throw new Exception("failed to create realm.properties file", e);
        }

        // The stored name drops the _template suffix, but the content is copied without
        // substitution.
        target = config.resolve("logback.xml");

        try {
            FileUtils.copyResource(
                    "com/tibco/bwcf/frwk/bootstrap/spi/impl/logback.xml_template", target);
        } catch (IOException e) {
            throw new Exception("failed to install logback.xml file", e);
        }

    }

    /**
     * Creates ext with palettes and shared inside it; no files are copied into this subtree.
     */
    private void setupExtensions(Path bwhome) throws Exception {
        Path extensions = bwhome.resolve(EXT_FOLDER);
        try {
            Files.createDirectory(extensions);
        } catch (FileAlreadyExistsException e) {
        }

        // create subfolders

        Path p = extensions.resolve("palettes");
        try {
            Files.createDirectory(p);
        } catch (FileAlreadyExistsException e) {
        }

        p = extensions.resolve("shared");
        try {
            Files.createDirectory(p);
        } catch (FileAlreadyExistsException e) {
        }

    }

    /**
     * Creates system with palettes, shared, hotfix (holding lib, palettes and shared), lib and
     * design, then puts into system/lib the location this class was loaded from, plus a bw.ini
     * template.
     */
    private void setupSystem(Path tibcohome, Path bwhome) throws Exception {
        Path system = bwhome.resolve("system");
        try {
            Files.createDirectory(system);
        } catch (FileAlreadyExistsException e) {
        }

        // create sub folders

        try {
            Files.createDirectory(system.resolve("palettes"));
        } catch (FileAlreadyExistsException e) {
        }

        try {
            Files.createDirectory(system.resolve("shared"));
        } catch (FileAlreadyExistsException e) {
        }

        // hotfix must exist before its three subfolders below, since each is made with
        // createDirectory.
        Path hotfix = system.resolve("hotfix");
        try {
            Files.createDirectory(hotfix);
        } catch (FileAlreadyExistsException e) {
        }

        try {
            Files.createDirectory(hotfix.resolve("lib"));
        } catch (FileAlreadyExistsException e) {
        }

        try {
            Files.createDirectory(hotfix.resolve("palettes"));
        } catch (FileAlreadyExistsException e) {
        }

        try {
            Files.createDirectory(hotfix.resolve("shared"));
        } catch (FileAlreadyExistsException e) {
        }

        Path systemlib = system.resolve("lib");
        try {
            Files.createDirectory(systemlib);
        } catch (FileAlreadyExistsException e) {
        }

        // copy the code source of this class to system/lib
        URL sourceUrl = getClass().getProtectionDomain().getCodeSource().getLocation();
        // Paths.get(URI) needs a location on the default file system, such as a jar file on disk.
        // Files.copy then copies that single entry under its own name, so a class loaded from
        // /x/handler.jar lands at system/lib/handler.jar; a directory location would be copied as
        // the folder alone, without its contents.
        Path source = Paths.get(sourceUrl.toURI());
        // A copy left by an earlier setup is replaced, so running setup again does not fail and
        // trigger the cleanup in setup.
        Files.copy(source, systemlib.resolve(source.getFileName()),
                StandardCopyOption.REPLACE_EXISTING);

        // Copied unchanged under its template name next to the copied code source.
        Path target = systemlib.resolve("bw.ini_template");
        try {
            FileUtils.copyResource(
                    "com/tibco/bwcf/frwk/bootstrap/spi/impl/bw.ini_template", target);
        } catch (IOException e) {
            throw new Exception("failed to create bw.ini file", e);
        }

        // create design location for features & plugins

        Path design = system.resolve("design");
        try {
            // design is not created on its own; createDirectories makes it together with features,
            // and the next call finds it already present.
            Files.createDirectories(design.resolve("features"));
        } catch (FileAlreadyExistsException e) {
        }

        try {
            Files.createDirectories(design.resolve("plugins"));
        } catch (FileAlreadyExistsException e) {
        }

    }

}
